/*
 * Shows a shop's reviews. The review count and positive-rating text come straight from the
 * launching intent's "num" and "haoping" extras, while the list itself is fetched asynchronously.
 * onCreate sends the signed-in user's id and token plus the shop id to the connection manager,
 * which reports back through mListHandler. On a success message whose map has status 1, the
 * handler wraps the returned list in a new adapter and attaches it to the ListView.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovio.leju.adapter.AssessListViewAdapter;
import com.selrovio.leju.bean.Assess;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssessActivity extends Activity{
	private List<Assess> mList;
	private ListView mListView;
	private AssessListViewAdapter adapter;
	private String shop_id;
	private TextView mNumTextView;
	private TextView mHaoTextView;
	
	/**
	 * Created on the activity's main thread, so its messages are handled there and can touch views
	 * directly. Message types other than success are ignored and leave the list as it was.
	 */
	private Handler mListHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch(msg.what){
			case HttpEventHandler.NET_CONNECTION_SUCCESS:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Any status other than 1 leaves the previous adapter, or none, in place.
				if((Integer) map.get("status")==1){
					mList = (ArrayList<Assess>) map.get("list");
					adapter = new AssessListViewAdapter(AssessActivity.this, mList);
					mListView.setAdapter(adapter);
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assess);
		
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.aaalistView);
		mNumTextView = (TextView) findViewById(R.id.assess_num);
		mHaoTextView = (TextView) findViewById(R.id.assess_good);
		shop_id= getIntent().getStringExtra("shopid");
		String num = getIntent().getStringExtra("num");
		String haoping = getIntent().getStringExtra("haoping");
		// For example, a "num" extra of "12" shows "12人评价".
		mNumTextView.setText(num+"人评价");
		mHaoTextView.setText("好评度"+haoping);
		
		User user = AccountManager.getManager().getUser();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getId());
		map.put("token", user.getToken());
		map.put("shop_id", shop_id);
		ConnectionManager.getManager().BusinessAccessListRequest(map, mListHandler);
	}
}
