package com.selrovio.leju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrovio.leju.adapter.VillageForumListViewAdapter;
import com.selrovio.leju.bean.Forum;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.ListHolder;
import com.selrovio.leju.view.LoadingDialog;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forum list for the current village, with pull-to-refresh and load-more. Every list request sends
 * its reply to mForumListHandler.
 */
public class TabCommunityFragment extends BaseFragment implements ListHolder.IXListViewListener {
	private ListHolder mListView;
	private VillageForumListViewAdapter adapter;
	private List<Forum> mList;
	private ImageView mWriteImageView;
	private int page = 1;
	private boolean isRefreshing = false;
	private User user;
	private Village village;
	private LoadingDialog loadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// User and village are read once here. The requests below call getId on both, so both must
		// be set before the view is created.
		user = AccountManager.getManager().getUser();
		village = AccountManager.getManager().getVillage();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community, container, false);
		setCreateView(view);
		mListView = (ListHolder) view.findViewById(R.id.forum_listview);
		mWriteImageView = (ImageView) view.findViewById(R.id.write_forum);
		mList = new ArrayList<Forum>();
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage("贴子加载中…………");
		// The dialog stays up until the first reply of any kind reaches mForumListHandler.
		loadingDialog.show();
		adapter = new VillageForumListViewAdapter(getActivity(), mList);
		mListView.setAdapter(adapter);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getId());
		map.put("token", user.getToken());
		map.put("communityid", village.getId());
		Log.i("Log.i","message__________" +user.getId()+"___"+village.getId());
		ConnectionManager.getManager().ForumListRequest(map, mForumListHandler);
		mWriteImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WriteForumActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		return view;
	}
	
	private Handler mForumListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// All forum requests share this handler, so it first clears whichever progress state
			// started the request: the first-load dialog, the pull-to-refresh header or the
			// load-more footer.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if(isRefreshing){
				stopRefresh();
				isRefreshing = false;
			}
			onLoad();
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				List<Forum> list = new ArrayList<Forum>();
				if (map.get("message") != null) {
					list = (ArrayList<Forum>) map.get("message");
					// Replies are appended to mList and never replace it. onRefresh and a new post
					// clear the list before asking again.
					mList.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}else {
					// A failed load-more gives its page back, so the next one asks for it again.
					if (page > 1) {
						page--;
					}
					Toast.makeText(getActivity(), msg.what == HttpEventHandler.NET_CONNECTION_FAIL ? "网络异常，请重试~" : "已加载全部", Toast.LENGTH_SHORT).show();
			}
		};
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { // 所有方法返回数据都由此方法处理
		// This switches on resultCode, not requestCode. 11 is the only result acted on.
		switch (resultCode) {
		case 11:	
				mList.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", user.getId());
				map.put("token", user.getToken());
				map.put("communityid", village.getId());
				// This asks for the first 10 posts with no "p", in place of the posts shown.
				map.put("num", 10);
				ConnectionManager.getManager().ForumListRequest(map, mForumListHandler);
			break;

		default:
			break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 刷新完成
	 */
	private void stopRefresh() {
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
	}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		mList.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getId());
		map.put("token", user.getToken());
		map.put("communityid", village.getId());
		ConnectionManager.getManager().ForumListRequest(map, mForumListHandler);
		isRefreshing = true;
	}
	
	@Override
	public void onLoadMore() {
		// page starts at 1 and is raised before sending, so the first load-more asks for p=2. The
		// first load sends no "p" at all.
		page++;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getId());
		map.put("token", user.getToken());
		map.put("communityid", village.getId());
		map.put("p", page);
		map.put("num", 10);
		Log.i("Log.i","message__________" +user.getId()+"___"+village.getId());
		ConnectionManager.getManager().ForumListRequest(map, mForumListHandler);
	}
}
