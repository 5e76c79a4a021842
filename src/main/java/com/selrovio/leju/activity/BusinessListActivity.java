/*
 * Lists the shops of the village held by AccountManager. onCreate sends one list request keyed by
 * that village's id, and mBusinessListHandler turns the reply into a BusinessListViewAdapter on
 * the ListView. The handler is a field, so it already exists when onCreate hands it to
 * ConnectionManager.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selrovio.leju.adapter.BusinessListViewAdapter;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家列表: the shops of the current village, opened from the category tiles of
 * ForumLifeActivity. Rows open the shop's detail.
 */
public class BusinessListActivity extends Activity {
	private ListView mListView;
	private List<Business> mList;
	private BusinessListViewAdapter adapter;
	private ImageView mBackImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_list);
		mListView = (ListView) findViewById(R.id.buss_listview);
		// AccountManager must already hold a village, because getId is called on it without a null
		// check.
		Village village = AccountManager.getManager().getVillage();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("communityid", village.getId());
		ConnectionManager.getManager().BusinessListRequest(map, mBusinessListHandler);
		mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler mBusinessListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// A success reply without a "message" list leaves the list empty and shows no toast;
			// any other what value shows the no-shops toast.
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (map.get("message") != null) {
					mList = (ArrayList<Business>) map.get("message");
					// Each reply builds a new adapter over the list it carries rather than
					// refreshing the old one.
					adapter = new BusinessListViewAdapter(BusinessListActivity.this, mList);
					mListView.setAdapter(adapter);
				}
			} else {
				Toast.makeText(BusinessListActivity.this, "暂无商家", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
