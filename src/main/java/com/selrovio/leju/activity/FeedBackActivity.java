/*
 * Sends the user's typed feedback, with the logged-in user's name as the contact. Tapping the
 * confirm text calls submitFeedback, which hands the map and the handler to ConnectionManager. On
 * success the handler shows the server's "info" text and closes the screen; on failure it shows a
 * network-error toast and stays open, so the typed text remains for a retry.
 */
package com.selrovio.leju.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.HashMap;

public class FeedBackActivity  extends Activity{
	private ImageView mBackImageView;
	private EditText mFeedBackEditText;
	private TextView mTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		mBackImageView=(ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mFeedBackEditText=(EditText) findViewById(R.id.feedback_edittext);
		mTextView=(TextView) findViewById(R.id.feed_sure_text);
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HashMap<String,Object> mMap;
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				mMap = (HashMap<String, Object>) msg.obj;
				String mInfo = (String) mMap.get("info");
				Toast.makeText(FeedBackActivity.this, mInfo, Toast.LENGTH_SHORT).show();
				// finish runs only on success, so a failed send keeps the screen and its text.
				finish();
			} else {
				Toast.makeText(FeedBackActivity.this, "网络异常，请重试~", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * The content is sent exactly as typed, even when empty. The contact is the name of the
	 * account AccountManager holds at tap time.
	 */
	protected void submitFeedback() {
		User user=AccountManager.getManager().getUser();
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("contact", user.getName());
		map.put("content", mFeedBackEditText.getText().toString());
		ConnectionManager.getManager().UserFeedbackRequest(map, handler);
	}
}
