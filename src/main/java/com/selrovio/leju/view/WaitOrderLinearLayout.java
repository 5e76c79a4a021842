/*
 * Shows the current account's orders, requested with status 2, in a list loaded when the view is
 * built. The response handler installs a new adapter over the returned list, and updateListData
 * lets callers replace the contents or switch to the placeholder text.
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

public class WaitOrderLinearLayout extends LinearLayout{
	
	private Context mContext;
	private ListView mLvAppList;
	private List<BusinessOrder> mDataList;
	private BusinessOrderListViewAdapter mAdapter;
	private TextView textView;

	public WaitOrderLinearLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		// The layout is inflated without a parent, so the layout params are given explicitly when
		// the view is added.
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_applist, null);
		mLvAppList = (ListView) view.findViewById(R.id.lv_applist);
		textView = (TextView) view.findViewById(R.id.text_no_otherview);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		mDataList = new ArrayList<BusinessOrder>();
		textView.setVisibility(View.GONE);
		// Uid and token come from the account manager's current user; the response arrives on
		// handler.
		User user = AccountManager.getManager().getUser();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", user.getId());
		params.put("token", user.getToken());
		params.put("status", 2);
		ConnectionManager.getManager().BusinessOrderRequest(params, handler);
	}
	
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			HashMap<String, Object> result;
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				result = (HashMap<String, Object>) msg.obj;
				// A response flagged "empty" leaves the list and adapter untouched, and the
				// placeholder stays hidden. Otherwise mDataList becomes the response's list, so
				// later updateListData calls clear and refill that list object.
				if (!result.get("flag").equals("empty")) {
					mDataList = (List<BusinessOrder>) result.get("message");
					mAdapter = new BusinessOrderListViewAdapter(mContext, mDataList);
					mLvAppList.setAdapter(mAdapter);
				}
			}else {
				// Any non-success message shows a toast.
				Toast.makeText(getContext(), "网络异常，请重试~", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Null until a non-empty response or a non-empty updateListData call creates an adapter.
	 */
	public BusinessOrderListViewAdapter getAdapter() {
		return mAdapter;
	}
	
	/**
	 * Non-empty data shows the list in place of the placeholder text, with an adapter made here
	 * when no non-empty response made one yet. Null or empty data hides the list and shows the
	 * placeholder text.
	 */
	public void updateListData(List<BusinessOrder> mData) {
		if (mData != null && mData.size() > 0) {
			// Refilled in place because an existing adapter was built on this list object.
			mDataList.clear();
			mDataList.addAll(mData);
			mLvAppList.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			if (mAdapter == null) {
				mAdapter = new BusinessOrderListViewAdapter(mContext, this.mDataList);
				mLvAppList.setAdapter(mAdapter);
			}
			mAdapter.notifyDataSetChanged();
		}else {
			mLvAppList.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		}
		
	}

}
