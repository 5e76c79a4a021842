/*
 * Loads the logged-in user's order list once, in onCreate. It sends uid and token through
 * ConnectionManager.MyOrderRequest, and mListHandler gets the reply on the main thread. A
 * NET_CONNECTION_SUCCESS reply with status 1 hides the no-data layout and binds the list to a new
 * MyOrderListViewAdapter; other replies leave the empty state showing. The adapter also receives
 * this activity's onActivityResult calls, so each request started from a row comes back to that
 * adapter.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrovio.leju.adapter.MyOrderListViewAdapter;
import com.selrovio.leju.bean.Order;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends Activity {

	private MyOrderListViewAdapter adapter;
	private List<Order> mList;
	private ListView mListView;
	private RelativeLayout mNoDataLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_order);
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mNoDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		mListView = (ListView)findViewById(R.id.myorder_list);
		mList = new ArrayList<Order>();
		// A logged-in user is required, because its id and token are read without a check.
		User user = AccountManager.getManager().getUser();
	    Map<String,Object> param = new HashMap<String,Object>();
	    param.put("uid", user.getId());
	    param.put("token", user.getToken());
	    ConnectionManager.getManager().MyOrderRequest(param, mListHandler);
	}

	/**
	 * adapter is assigned only when a status-1 reply arrives, and it is the adapter's rows that
	 * start the screens whose results land here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rows start the payment screen from this activity; its answer goes back to them.
		adapter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the main thread with the activity, so its messages run where views may be
	 * changed.
	 */
	private Handler mListHandler = new Handler(){
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String,Object> map = (Map<String,Object>)msg.obj;
				// Expects an Integer under "status"; a missing key fails when it is unboxed.
				int status = (Integer)map.get("status");
				
				if(status ==1){
					
					mNoDataLayout.setVisibility(View.GONE);
					mList = (ArrayList<Order>)map.get("list");
					// A new adapter is built for each successful reply, and onActivityResult
					// forwards to whichever adapter was built last.
					adapter = new MyOrderListViewAdapter(MyOrderActivity.this, mList);
					mListView.setAdapter(adapter);
				}
			}
		};
	};

}
