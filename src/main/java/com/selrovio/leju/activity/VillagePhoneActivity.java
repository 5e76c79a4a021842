/*
 * Loads the phone list for the logged-in user's community and shows it in a list. onCreate sends
 * the request with the user's community id and returns at once. The reply arrives later on
 * mVillagePhoneListHandler, which replaces mList and attaches a new adapter only when the result
 * is 1. The back image closes the screen.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selrovio.leju.adapter.VillagePhoneListViewAdapter;
import com.selrovio.leju.bean.PhoneNumber;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillagePhoneActivity extends Activity {

	private ListView mListView;
	private List<PhoneNumber> mList;
	private ImageView mBackImageView;
	private VillagePhoneListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village_phone);
		User user = AccountManager.getManager().getUser();
		mListView = (ListView) findViewById(R.id.phone_listview);
		mList = new ArrayList<PhoneNumber>();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("communityid", user.getCommunityid());
		// The request is asynchronous, so until the reply is handled the list view has no adapter
		// and shows nothing.
		ConnectionManager.getManager().VillagePhoneListRequest(param,
				mVillagePhoneListHandler);
		mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Created as a field initializer, so it already exists when onCreate hands it to the request.
	 */
	private Handler mVillagePhoneListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int result = (Integer) map.get("result");
				Log.i("Log.i", "___________" + result);
				// Any result other than 1 leaves the list empty and shows no message.
				if (result == 1) {
					mList = (ArrayList<PhoneNumber>) map.get("message");
					adapter = new VillagePhoneListViewAdapter(
							VillagePhoneActivity.this, mList);

					mListView.setAdapter(adapter);
				}
			} else {
				Toast.makeText(VillagePhoneActivity.this, "网络异常，请重试~",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
