/*
 * Shows the signed-in user's business orders in a list inflated from a shared layout. Construction
 * inflates the views and at once sends an order request with the account's uid and token, passing
 * the main-thread handler as the callback. A successful, non-empty reply puts a new adapter over
 * the list from the reply. updateListData can later refill that list in place and switches between
 * the list and the empty-state text, and getAdapter exposes whichever adapter was built last.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.adapter.BusinessOrderListViewAdapter;
import com.selrovio.leju.bean.BusinessOrder;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllOrderLinearLayout extends LinearLayout {
    private Context mContext;
    private ListView mLvAppList;
    private TextView textView ;
    /**
     * Starts as an empty list; a non-empty reply replaces it with the reply's own list object, so
     * later updateListData calls clear and refill the same list the adapter holds.
     */
    private List<BusinessOrder> mDataList;
    private BusinessOrderListViewAdapter mAdapter;

    public AllOrderLinearLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the root's layout attributes, which is why addView
        // passes MATCH_PARENT params to size the content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_applist, null);
        mLvAppList = (ListView) view.findViewById(R.id.lv_applist);
        textView = (TextView) view.findViewById(R.id.text_no_otherview) ;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDataList = new ArrayList<BusinessOrder>();
        // The empty-state text starts hidden; only updateListData with null or empty data makes it
        // visible.
        textView.setVisibility(GONE);
        // The request needs a signed-in account, since uid and token are read straight from the
        // current user.
        User user = AccountManager.getManager().getUser();
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("uid", user.getId());
        params.put("token", user.getToken());
        // The handler field is already set here because field initializers run before the
        // constructor body calls initView.
        ConnectionManager.getManager().BusinessOrderRequest(params,handler);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any result other than NET_CONNECTION_SUCCESS shows a retry toast; a success whose
            // flag is "empty" leaves the list as it was.
            if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
                Map<String, Object> rMap = (HashMap<String, Object>) msg.obj;
                if(!rMap.get("flag").equals("empty")){
                    // The reply's "message" entry is taken as the order list, and each non-empty
                    // reply builds a fresh adapter that replaces any earlier one.
                    mDataList = (List<BusinessOrder>) rMap.get("message");
                    mAdapter = new BusinessOrderListViewAdapter(mContext,mDataList);
                    mLvAppList.setAdapter(mAdapter);
                }
            }else {
                Toast.makeText(getContext(),"网络异常，请重试~",Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Returns null until a non-empty reply or a non-empty updateListData call has created the
     * adapter.
     */
    public BusinessOrderListViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Replaces the list contents in place, shows the list and refreshes the adapter, made here
     * when no non-empty reply made it yet. A null or empty list hides the list and shows the
     * empty-state text instead.
     */
    public void updateListData(List<BusinessOrder> mDataList) {
        if (mDataList != null && mDataList.size() > 0) {
            this.mDataList.clear();
            this.mDataList.addAll(mDataList);
            mLvAppList.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
            if (mAdapter == null) {
                mAdapter = new BusinessOrderListViewAdapter(mContext,this.mDataList);
                mLvAppList.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mLvAppList.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
        }
    }

}
