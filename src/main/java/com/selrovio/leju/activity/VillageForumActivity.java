/*
 * Shows a village's forum posts in a pull-to-refresh list for the stored user and village.
 * onCreate and onLoadMore ask for pages of ten, and onRefresh empties the list and asks again.
 * Every reply reaches mForumListHandler, which appends posts to mList and stops the list's refresh
 * and load indicators. page holds the last page requested, and isRefreshing marks a pending
 * refresh.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class VillageForumActivity extends Activity implements ListHolder.IXListViewListener{

	private ImageView mBackImageView;
	private ImageView mWriteImageView;
	private LoadingDialog loadingDialog;
	private User user;
	private Village village;
	/**
	 * The number of the last page requested. onLoadMore raises it before asking and a failed reply
	 * lowers it back; for example, it is 2 after one load-more and back to 1 if that load fails.
	 */
	private int page = 1;
	private boolean isRefreshing;
	private ListHolder mListView;
	private List<Forum> mList;
	private VillageForumListViewAdapter adapter;
	
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_forum);
        isRefreshing=false;
        
        // Both must be non-null, because their ids and the token go into every request without
        // checks.
        user = AccountManager.getManager().getUser();
        village = AccountManager.getManager().getVillage();
        mListView = (ListHolder)findViewById(R.id.forum_listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		
		mWriteImageView = (ImageView)findViewById(R.id.write_forum);
		
        mList = new ArrayList<Forum>();
        adapter = new VillageForumListViewAdapter(this, mList);
		
		mListView.setAdapter(adapter);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("贴子加载中………………");
		loadingDialog.show();

		Map<String,Object> map = new HashMap<String, Object>();
		map.put("uid", user.getId());
		map.put("token", user.getToken());
        map.put("communityid", village.getId());
        map.put("p", 1);
        map.put("num", 10);
		
        ConnectionManager.getManager().ForumListRequest(map, mForumListHandler);
		
        mBackImageView = (ImageView)findViewById(R.id.image_back);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        mWriteImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VillageForumActivity.this, WriteForumActivity.class);
				startActivity(intent);
			}
		});
    }

	 @Override
	 protected void onResume() {
		 super.onResume();
	 }
	 
	 private void stopRefresh() {
			mListView.stopRefresh();
			mListView.setRefreshTime("刚刚");
		}

	 /**
	  * Ends both the pull-to-refresh and load-more indicators, so it also does what stopRefresh
	  * does.
	  */
	 private void onLoad() {
		 mListView.stopRefresh();
		 mListView.stopLoadMore();
		 mListView.setRefreshTime("刚刚");
		}

		@Override
		public void onRefresh() {
			// Clearing before the request keeps the refreshed page from being appended after the
			// old posts.
			mList.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("uid", user.getId());
			map.put("token", user.getToken());
	        map.put("communityid", village.getId());
			// Only uid, token and communityid are sent here, without p and num.
			ConnectionManager.getManager().ForumListRequest(map, mForumListHandler);
			isRefreshing = true;
		}

		@Override
		public void onLoadMore() {
			page += 1;
			
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("uid", user.getId());
			map.put("token", user.getToken());
	        map.put("communityid", village.getId());
	        map.put("p", page);
	        map.put("num", 10);
			
	        ConnectionManager.getManager().ForumListRequest(map, mForumListHandler);
		}
	
	 /**
	  * A field initializer, so the handler exists before onCreate sends the first request. It runs
	  * on the main thread that created the activity.
	  */
	 private Handler mForumListHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				if(isRefreshing){
					stopRefresh();
					isRefreshing = false;
				}
				// The load-more footer stops when its reply arrives.
				onLoad();
	
				switch (msg.what) {
				case HttpEventHandler.NET_CONNECTION_SUCCESS:
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					List<Forum> msglist = new ArrayList<Forum>();
					if(map.get("message") != null){
						msglist = (ArrayList<Forum>) map.get("message");
						// Posts are appended, so pages build up in the order they arrive. A
						// success with no message entry adds nothing and leaves page as it is.
						mList.addAll(msglist);
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					// A network failure (1002) is reported as such, any other code as everything
					// being loaded. A failed load-more gives its page back, so the next one asks for
					// it again.
					if (page > 1) {
						page--;
					}
					Toast.makeText(VillageForumActivity.this, msg.what == HttpEventHandler.NET_CONNECTION_FAIL ? "网络异常，请重试~" : "已加载全部",Toast.LENGTH_SHORT).show();
					break;
				}
				
			}
		};
}
