/*
 * Shows the logged-in user's quan list and offers a link to GetQuanActivity. Because the request
 * is sent in onResume, the list reloads on first start and on every return to this screen,
 * including coming back from GetQuanActivity. mQuanListHandler gets each reply on the main thread.
 * A status of 1 hides the no-data layout and binds a new QuanListViewAdapter; any other status
 * shows the server's message as a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.adapter.QuanListViewAdapter;
import com.selrovio.leju.bean.Quan;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.LoadingDialog;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the current user's quan entries, loaded on each onResume, and links to GetQuanActivity for
 * getting more.
 */
public class QuanActivity extends Activity {

	private ListView mListView;
	private TextView mTextView;
	private QuanListViewAdapter adapter;
	private List<Quan> mList;
	private RelativeLayout mNoDataLayout;

	private LoadingDialog loadingDialog;
	/**
	 * Keeps the message from the last reply; the connection-failure branch toasts this value
	 * because that branch never reads a new one.
	 */
	private String toastString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_quan);

		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTextView = (TextView) findViewById(R.id.text_get);
		mListView = (ListView) findViewById(R.id.quan_list);
		mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		mList = new ArrayList<Quan>();

		// The list is loaded in onResume, so returning from GetQuanActivity reloads it.
		mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuanActivity.this,
						GetQuanActivity.class);
				startActivity(intent);
			}
		});
	}

	private Handler mQuanListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// Only a successful connection reads a new message, so on a failed connection the
			// toast shows whatever the previous reply left, or null before any reply.
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The reply must carry an Integer "status" or unboxing fails.
				int result = (Integer) map.get("status");
				toastString = (String) map.get("message");
				if (result == 1) {
					mNoDataLayout.setVisibility(View.GONE);
					mList = (ArrayList<Quan>) map.get("list");
					// Each reload builds a fresh adapter over the new list instead of updating the
					// old one.
					adapter = new QuanListViewAdapter(QuanActivity.this, mList);
					mListView.setAdapter(adapter);
				} else {
					Toast.makeText(QuanActivity.this, toastString, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(QuanActivity.this, toastString, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to the screen sends one more request, and each
		// reply rebinds the list. A logged-in user is needed, since its id and token are read
		// directly.
		User user = AccountManager.getManager().getUser();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", user.getId());
		param.put("token", user.getToken());
		ConnectionManager.getManager().QuanListRequest(param, mQuanListHandler);
	}
}
