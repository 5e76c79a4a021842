/*
 * Shows the list of Qiang entries that the logged-in user manages. onCreate sends uid and token
 * through ConnectionManager.OrderManagerListRequest, and the handler field gets the reply on the
 * main thread. A NET_CONNECTION_SUCCESS reply with status 1 binds the returned list to a new
 * MyOrderManagerListViewAdapter and then hides the no-data layout. Any other reply leaves the
 * no-data layout showing and the list empty. The back image finishes the activity.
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

import com.selrovio.leju.adapter.MyOrderManagerListViewAdapter;
import com.selrovio.leju.bean.Qiang;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderManagerActivity extends Activity {

	private ImageView mImageViewBack;
	private ListView mListView;
	private MyOrderManagerListViewAdapter adapter;
	private List<Qiang> mList;
	private RelativeLayout mNoDataLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myorder_manager);

		mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		mImageViewBack = (ImageView) findViewById(R.id.image_back);
		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyOrderManagerActivity.this.finish();
			}
		});
		mListView = (ListView) findViewById(R.id.order_manager_listview);
		mList = new ArrayList<Qiang>();
		// getUser must return a logged-in user; its id and token are used without a null check.
		User user = AccountManager.getManager().getUser();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", user.getId());
		param.put("token", user.getToken());
		ConnectionManager.getManager().OrderManagerListRequest(param, handler);
	}

	/**
	 * Built as a field on the main thread, so the reply is handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The reply must carry an Integer "status"; unboxing it fails if the key is
				// absent.
				int status = (Integer) map.get("status");
				if (status == 1) {
					mList = (ArrayList<Qiang>) map.get("list");
					adapter = new MyOrderManagerListViewAdapter(MyOrderManagerActivity.this, mList);
					mListView.setAdapter(adapter);
					// The empty-state layout is hidden only after the adapter is in place.
					mNoDataLayout.setVisibility(View.GONE);
				}
			}
		};
	};
}
