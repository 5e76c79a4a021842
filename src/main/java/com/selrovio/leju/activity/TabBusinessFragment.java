/*
 * Shows the business list for the current user's community, with a two-tab filter bar for category
 * and sort order plus pull-to-refresh and load-more. Every reply to a list request goes to
 * mBusinessListHandler, which appends the returned businesses to mList. Callers that want a fresh
 * list therefore clear mList and reset page to 1 before they ask. mCateID and mSort remember the
 * last chosen filter so that refresh and load-more repeat it, and page counts pages for load-more.
 * initView must create the views before initValue puts them in the tab bar and initListener wires
 * their selection callbacks.
 */
package com.selrovio.leju.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selrovio.leju.adapter.BusinessListViewAdapter;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.ExpandTabView;
import com.selrovio.leju.view.ListHolder;
import com.selrovio.leju.view.LoadingDialog;
import com.selrovio.leju.view.ViewLeft;
import com.selrovio.leju.view.ViewMiddle;
import com.selrovio.leju.view.ViewRight;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabBusinessFragment extends BaseFragment implements ListHolder.IXListViewListener {

    private ExpandTabView expandTabView;
    private ViewLeft viewLeft;
    private ViewMiddle viewMiddle;
    private ViewRight viewRight;
    /**
     * The order of this list sets the tab positions: viewMiddle is 0 and viewRight is 1. viewLeft
     * is not in it, so getPosition returns -1 for it and its title is never set.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private ListHolder mListView;
    private LoadingDialog loadingDialog;
    private BusinessListViewAdapter adapter;
    /**
     * Changed in place by clear and addAll, and each change is followed by notifyDataSetChanged.
     */
    private List<Business> mList;
    private User user;
    private Village village;
    /**
     * The page last asked for; any reset sets it back to 1, and onLoadMore increments it before
     * sending it as p.
     */
    private int page = 1;
    /**
     * Set by onRefresh so that the next reply also stops the pull-refresh header.
     */
    private boolean isRefreshing = false;
    /**
     * Empty until a category is chosen; sent as it is with every filter, refresh and load-more
     * request, as is mSort below.
     */
    private String mCateID = "";
    private String mSort = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_business, container, false);
        setCreateView(view);
        expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
        mListView = (ListHolder) view.findViewById(R.id.buss_listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // The dialog stays up until the first reply of any kind reaches mBusinessListHandler.
        loadingDialog = new LoadingDialog(TabBusinessFragment.this.getActivity());
        loadingDialog.setMessage("贴子加载中…………");
        loadingDialog.show();

        // The call order matters: initValue adds the views made by initView to the tab bar, and
        // initListener registers callbacks on them.
        initView();
        initValue();
        initListener();

        // mList is created after the listeners are set, which works because the listeners touch it
        // only on a user selection.
        mList = new ArrayList<Business>();
        adapter = new BusinessListViewAdapter(getActivity(), mList);
        mListView.setAdapter(adapter);

        // The first load carries no cate_id, sort or p; user and village are cached here for all
        // later requests.
        Map<String, Object> map = new HashMap<String, Object>();
        user = AccountManager.getManager().getUser();
        village = AccountManager.getManager().getVillage();
        map.put("uid", user.getId());
        map.put("token", user.getToken());
        map.put("communityid", village.getId());
        ConnectionManager.getManager().BusinessListRequest(map, mBusinessListHandler);
        return view;
    }

    private void initView() {

        viewLeft = new ViewLeft(getActivity());
        viewMiddle = new ViewMiddle(getActivity());
        viewRight = new ViewRight(getActivity());
    }

    private void initValue() {
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("区域");
        mTextArray.add("距离");
        expandTabView.setValue(mTextArray, mViewArray);
        // Right after setValue, the tab titles are replaced by each view's own show text, in the
        // same 0 and 1 order as mViewArray.
        expandTabView.setTitle(viewMiddle.getShowText(), 0);
        expandTabView.setTitle(viewRight.getShowText(), 1);

    }

    private void initListener() {

        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // viewLeft is not in mViewArray, so a selection here only collapses the filter
                // bar.
                closeFilterAndSetTitle(viewLeft, showText);
            }
        });

        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String showText) {
                closeFilterAndSetTitle(viewMiddle, showText);
            }

			@Override
			public void onCateChanged(String cate_id) {
				// The list is cleared before the request so that the appended result replaces it.
				// mCateID is kept so a later pull-refresh or load-more stays in this category.
				mList.clear();
				page = 1;
				// Unlike the refresh request, this one sends no uid or token.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cate_id", cate_id);
				mCateID = cate_id;
				map.put("sort", mSort);
				map.put("communityid", village.getId());
				ConnectionManager.getManager().BusinessListRequest(map, mBusinessListHandler);
				// Attaching the same adapter again redraws the now-cleared list before the reply
				// appends to it.
				mListView.setAdapter(adapter);
			}
        });

        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(String sort, String showText) {
                closeFilterAndSetTitle(viewRight, showText);
                // The list is cleared so that the hot-sorted result replaces the current one.
                // mSort is kept so a later pull-refresh or load-more keeps this order.
                mList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                mSort = sort;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("sort", mSort);
                map.put("cate_id", mCateID);
                map.put("communityid", village.getId());
                ConnectionManager.getManager().BusinessListRequest(map, mBusinessListHandler);
            }
        });
    }



    @SuppressWarnings("unchecked")
    private Handler mBusinessListHandler = new Handler() {

		// Runs for every list reply. It first dismisses the loading dialog and, if onRefresh
		// started the request, stops the refresh header, so both end even when the request fails.
		public void handleMessage(Message msg) {

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (isRefreshing) {
				stopRefresh();
				isRefreshing = false;
			}

			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				List<Business> list = new ArrayList<Business>();

				// A reply with no message entry changes nothing; otherwise its page is appended,
				// so 10 rows followed by a load-more of 10 give 20 rows.
				if (map.get("message") != null) {
					list = (ArrayList<Business>) map.get("message");
					mList.addAll(list);
					adapter.notifyDataSetChanged();

					// An empty result still calls postInvalidate, so the list view repaints while
					// empty.
					if (mList.size() == 0) {
						mListView.postInvalidate();
					}

				}

			} else {
				// Any non-success code shows the no-businesses toast and leaves mList as it was.
				Toast.makeText(TabBusinessFragment.this.getActivity(), "暂无商家", Toast.LENGTH_SHORT).show();
			}
		}
	};


    // 收起筛选栏并更新对应标题
    private void closeFilterAndSetTitle(View v, String showText) {
        // Collapses the open filter panel first, whichever view was used.
        expandTabView.onPressBack();

        int position = getPosition(v);
        // The title changes only for views in mViewArray, and only when the text differs.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    private int getPosition(View tView) {

        for (int i = 0; i < mViewArray.size(); i++) {
            // Views are compared by identity, so only the instances added in initValue match.
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }

        return -1;
    }

    // 停止刷新
    private void stopRefresh() {
        mListView.stopRefresh();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Unlike stopRefresh, this also stops the load-more footer.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Clearing first makes the refresh reply, which the handler appends, become the whole
        // list.
        mList.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cate_id", mCateID);
        map.put("sort", mSort);
        map.put("uid", user.getId());
        map.put("token", user.getToken());
        map.put("communityid", village.getId());
        ConnectionManager.getManager().BusinessListRequest(map, mBusinessListHandler);
        // The handler clears this flag again when it stops the header.
        isRefreshing = true;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // page grows before the request, so the first load-more asks for p=2; requests for page 1
        // never send p.
        page++;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("p", page);
        map.put("cate_id", mCateID);
        map.put("sort", mSort);
        map.put("uid", user.getId());
        map.put("token", user.getToken());
        map.put("communityid", village.getId());
        ConnectionManager.getManager().BusinessListRequest(map, mBusinessListHandler);
        // The footer and header are stopped right after the request is sent, not when the reply
        // arrives.
        onLoad();
    }

}
