/*
 * Loads the logged-in user's forum list once, in onCreate. It sends the user's uid and token
 * through ConnectionManager.MyForumRequest, and the reply comes back as a Message to mListHandler.
 * On NET_CONNECTION_SUCCESS with status 1, the handler hides the no-data layout and binds the
 * returned list to a new MyForumListViewAdapter. Any other reply leaves the no-data layout showing
 * and the list empty.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrovio.leju.adapter.MyForumListViewAdapter;
import com.selrovio.leju.bean.Forum;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyForumActivity extends Activity {

	private ListView mListView;
	private MyForumListViewAdapter adapter;
	private List<Forum> mList;
	private RelativeLayout mNoDataLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_myforum);
		
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView = (ListView)findViewById(R.id.myforum_list);
		mNoDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		mList = new ArrayList<Forum>();
		// A logged-in user is required, because getId and getToken are called straight on the
		// result.
		User user = AccountManager.getManager().getUser();
	    Map<String,Object> param = new HashMap<String,Object>();
	    param.put("uid", user.getId());
	    param.put("token", user.getToken());
	    ConnectionManager.getManager().MyForumRequest(param, mListHandler);
	}

	/**
	 * The Handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs on that thread and can touch the views.
	 */
	private Handler mListHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String,Object> map = (Map<String,Object>)msg.obj;
				// The reply map must carry an Integer under "status"; unboxing it here fails if
				// the key is missing.
				int status = (Integer)map.get("status");
				
				if(status ==1){
					
					mNoDataLayout.setVisibility(View.GONE);
					// Replaces the empty list made in onCreate with the list taken from the reply.
					mList = (ArrayList<Forum>)map.get("list");
					adapter = new MyForumListViewAdapter(MyForumActivity.this, mList);
					mListView.setAdapter(adapter);
				}
			}
		};
	};
	
	
}
