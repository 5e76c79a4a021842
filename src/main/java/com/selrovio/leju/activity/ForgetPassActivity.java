/*
 * Resets a forgotten password using a code sent to the phone. The get-code button sends the
 * trimmed phone number to getScodeRequest only when it is non-empty. The find button sends
 * account, new password and code to ForgetPassRequest only when both password fields match. Each
 * request has its own handler that toasts the server's "message" when the connection succeeds and
 * shows nothing otherwise. md5 returns the lowercase hex MD5 of a string's UTF-8 bytes.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ForgetPassActivity extends Activity {
	private EditText mPhoneEditText;
	private EditText mPassEditText;
	private EditText mPassSureEditText;
	private EditText mCodeEditText;
	private Button mGetButton;
	private Button mFindButton;
	private ImageView mBackImageView;
	/**
	 * Set from the inputs at tap time and reused by both buttons, so each click re-reads the phone
	 * field rather than relying on an earlier value.
	 */
	private String mPhone;
	private String mPass;
	private String mPassSure;
	private String mCode;
	private String toastString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foget_password);
		
		mBackImageView=(ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mPhoneEditText=(EditText) findViewById(R.id.forget_editview_username);
		mPassEditText=(EditText) findViewById(R.id.forget_editview_password);
		mPassSureEditText=(EditText) findViewById(R.id.froget_editview_passwordsure);
		mCodeEditText=(EditText) findViewById(R.id.forget_editview_phonecode);
		mGetButton=(Button) findViewById(R.id.btn_getphonecode);
		mFindButton=(Button) findViewById(R.id.btn_find);
		
		mFindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four inputs are trimmed, so leading or trailing spaces in a password are
				// dropped before the two are compared and before sending.
				mPhone=mPhoneEditText.getText().toString().trim();
				mCode=mCodeEditText.getText().toString().trim();
				mPass=mPassEditText.getText().toString().trim();
				mPassSure=mPassSureEditText.getText().toString().trim();
				// Only a mismatch blocks the request. An empty phone or code, or two equally empty
				// passwords, are still sent.
				if(!mPass.equals(mPassSure)){
					Toast.makeText(ForgetPassActivity.this, "两次密码填写不一致", Toast.LENGTH_SHORT).show();
				}else{
					Map<String,Object> map=new HashMap<String, Object>();
					map.put("account", mPhone);
					map.put("password", mPass);
					map.put("code", mCode);
					ConnectionManager.getManager().ForgetPassRequest(map, handler);
				}
			}
		});
		
		mGetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone=mPhoneEditText.getText().toString().trim();
				// A phone made only of spaces trims to empty and is refused with a toast instead
				// of a request.
				if(mPhone!=null&&!mPhone.equals("")){
					Map<String, Object> mobileMap = new HashMap<String, Object>();
					mobileMap.put("mobile", mPhone);
					ConnectionManager.getManager().getScodeRequest(mobileMap, mGetCodeHandler);
				}else{
					Toast.makeText(ForgetPassActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 获取验证码
	 */
	private Handler mGetCodeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The reply must hold an Integer "status"; if it is missing, unboxing throws
				// NullPointerException. Either status value shows the server's message text.
				int status = (Integer) map.get("status");
						toastString = (String) map.get("message");
				if (status == 1) {
					Toast.makeText(ForgetPassActivity.this, toastString, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ForgetPassActivity.this, toastString, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	/**
	 * 密码修改
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Same reply format as the code request: an Integer "status" and a String
				// "message" shown as the toast.
				int status = (Integer) map.get("status");
						toastString = (String) map.get("message");
				if (status == 1) {
					Toast.makeText(ForgetPassActivity.this, toastString, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ForgetPassActivity.this, toastString, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	/**
	 * 密码加密
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        // Both checked exceptions are wrapped as unchecked. Every Java platform is required to
	        // support MD5 and UTF-8, so these branches are not expected to run.
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	    // A 16-byte MD5 digest yields 32 hex characters, so the builder is sized at two characters
	    // per byte.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Masking with 0xFF turns a negative byte such as -1 into 255, which becomes "ff".
	        // toHexString drops leading zeros, so a byte below 0x10 is prefixed with "0"; for
	        // example, 0x0a gives "a", padded to "0a".
	        if ((b & 0xFF) < 0x10)
	            hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
}
