/*
 * Collects a merchant join application from a form and submits it. onCreate binds the inputs and
 * seeds the shared params map with the current user's uid and token. The join button then adds the
 * trimmed text fields plus fixed values and sends the request. The reply arrives on mApplyHandler,
 * which closes the screen with a confirmation toast when status is 1 and otherwise shows the
 * server's message.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.Map;

public class JoinApplyActivity extends Activity{
	private EditText mNameEditText,mAddrEditText,mPhoneEditText,mPeopleEditText,mTagEditText,mTimeEditText;
	private TextView mKindTextView,mPositionTextView;
	private RelativeLayout mKindLayout,mPositionLayout;
	private Button button;
	/**
	 * Created once in onCreate and reused by every tap. Each submission overwrites the same keys,
	 * so uid and token persist and a repeated tap resends the latest field values.
	 */
	private Map<String, Object> params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_apply);
		
		button = (Button) findViewById(R.id.join_btn);
		ImageView mBackImageView = (ImageView)findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		 mNameEditText = (EditText)findViewById(R.id.join_name_text);
		 mAddrEditText = (EditText)findViewById(R.id.join_addr_text);
		 mPhoneEditText = (EditText)findViewById(R.id.join_phone_text);
		 mPeopleEditText = (EditText)findViewById(R.id.join_people_text);
		 mTagEditText = (EditText)findViewById(R.id.join_tag_text);
		 mTimeEditText = (EditText)findViewById(R.id.join_time_text);
		 mKindLayout = (RelativeLayout)findViewById(R.id.join_kind_layout);
		 mPositionLayout = (RelativeLayout)findViewById(R.id.join_position_layout);
		 mKindTextView = (TextView)findViewById(R.id.join_kind_text);
		 mPositionTextView = (TextView)findViewById(R.id.join_position_text);
		 
		 mPositionLayout.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				
			}
		});
		 
		 mKindLayout.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
			}
		});
		 
		 // A logged-in user is a precondition here, because its id and token are read without a
		 // null check.
		 User user = AccountManager.getManager().getUser();
		 params = new HashMap<String, Object>();
		 params.put("uid", user.getId());
		 params.put("token", user.getToken());
		 button.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Trimmed text is sent as is, so an empty field goes out as an empty string.
				String shop_name = mNameEditText.getText().toString().trim();
				String addr = mAddrEditText.getText().toString().trim();
				String tel = mPhoneEditText.getText().toString().trim();
				String tags = mTagEditText.getText().toString().trim();
				String contact = mPeopleEditText.getText().toString().trim();
				// These values come from constants, not the form, so every application carries the
				// same lng_lat, is_pei, cate_id and photo.
				String lng_lat= "117.213963,39.141743";
				String is_pei = "1";
				
				params.put("shop_name", shop_name);
				params.put("addr", addr);
				params.put("tel", tel);
				params.put("tags", tags);
				params.put("contact", contact);
				params.put("lng_lat", lng_lat);
				params.put("is_pei", is_pei);
				params.put("cate_id", "1");
				params.put("photo", "http://www.shop-photos.example/attachs/2015/8/24dsafasdfas.jpg");
				
				// Each tap sends a new request built from the current contents of params.
				ConnectionManager.getManager().BusinessApplyRequest(params, mApplyHandler);
			}

			
		});
		
	}
	// 入驻申请，提交服务器反馈结果后的 handler
	private String toastString;
	/**
	 * Created on the UI thread with the instance, so finish and the toasts run on that thread.
	 * Only the success code is acted on; other codes produce no toast.
	 */
	private Handler mApplyHandler =new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
					
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// "status" must be present as an Integer, because the cast is unboxed to int and a
				// missing entry would throw.
				int result = (Integer) map.get("status");
				toastString = (String) map.get("message");
				if (result == 1) {
					// finish only schedules the close, so the activity is still a usable context
					// for the toast that follows.
					finish();
					Toast.makeText(JoinApplyActivity.this, "入驻申请已提交", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(JoinApplyActivity.this, toastString, Toast.LENGTH_SHORT).show();
				}

			}
		};
	};
	
}
