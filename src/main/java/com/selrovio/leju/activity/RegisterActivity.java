/*
 * Runs the sign-up screen, where the user enters a phone number, verification code, password,
 * password confirmation and nickname. A separate button sends only the phone number to request a
 * verification code. The register button checks the fields in a fixed order and compares the two
 * passwords. It then sends the MD5 hex of the password together with the community id of the
 * village held by AccountManager. Server replies arrive on two Handlers, which show the server's
 * message; a successful registration also closes the screen.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends Activity {
	private ImageView mBackImageView;
	private EditText mPhoneEditText;
	private EditText mPassEditText;
	private EditText mPassSureEditText;
	private EditText mNickEditText;
	private EditText mCodeEditText;
	private Button mGetButton;
	private Button mRegisterButton;
	/**
	 * Holds the "message" text of the most recent server reply, written by both response handlers.
	 */
	private String toastString;

	/**
	 * These copies are refreshed from the text fields on every click, so they always reflect what
	 * was on screen at that click.
	 */
	private String mPhone;
	private String mPass;
	private String mPassSure;
	private String mCode;
	private String mNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mBackImageView = (ImageView) findViewById(R.id.image_back);
		mPhoneEditText = (EditText) findViewById(R.id.register_editview_username);
		mPassEditText = (EditText) findViewById(R.id.register_editview_password);
		mPassSureEditText = (EditText) findViewById(R.id.register_editview_passwordsure);
		mNickEditText = (EditText) findViewById(R.id.register_editview_nickname);
		mCodeEditText = (EditText) findViewById(R.id.register_editview_phonecode);

		mGetButton = (Button) findViewById(R.id.btn_getphonecode);
		mRegisterButton = (Button) findViewById(R.id.btn_register);

		// 返回点击
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 注册点击
		mRegisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone = mPhoneEditText.getText().toString().trim();
				mCode = mCodeEditText.getText().toString().trim();
				mPass = mPassEditText.getText().toString().trim();
				mPassSure = mPassSureEditText.getText().toString().trim();
				mNickName = mNickEditText.getText().toString().trim();

				// trim() never returns null, so emptiness is the real test; a whitespace-only
				// entry counts as empty. Fields are checked in the order phone, password, code,
				// confirmation, nickname, and only the first empty one is reported.
				if (mPhone != null && !mPhone.equals("")) {// 判断电话号码
					if (mPass != null && !mPass.equals("")) {// 判断密码
						if (mCode != null && !mCode.equals("")) {// 验证码
							if (mPassSure != null && !mPassSure.equals("")) {// 密码确认
								if (mNickName != null && !mNickName.equals("")) {// 昵称
									// Both values were trimmed, so "abc " and "abc" count as the
									// same password.
									if (!mPass.equals(mPassSure)) {
										Toast.makeText(RegisterActivity.this,
												"两次密码填写不一致", Toast.LENGTH_SHORT)
												.show();
									} else {
										Village village = AccountManager.getManager().getVillage();
										Log.i("Log.i", village.getId());
										// Only the hex digest goes into the request, under the key
										// "password", never the typed text.
										String pass = md5(mPass);
										String communityid = village.getId();
										Map<String, Object> params = new HashMap<String, Object>();
										params.put("account", mPhone);
										params.put("password", pass);
										params.put("nickname", mNickName);
										params.put("communityid", communityid);
										params.put("scode", mCode);
										// The reply comes back later as a Message on
										// mRegisterHandler, not as a return value.
										ConnectionManager.getManager()
												.registerRequest(params,
														mRegisterHandler);
									}
								} else {
									Toast.makeText(RegisterActivity.this, "请填写用户昵称",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RegisterActivity.this, "请确认新密码",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(RegisterActivity.this, "请填写验证码",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(RegisterActivity.this, "请填写密码",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "请填写手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 验证码
		mGetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone = mPhoneEditText.getText().toString().trim();
				// Requesting a code needs only the phone number; the other fields are not read
				// here.
				if (mPhone != null && !mPhone.equals("")) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("mobile", mPhone);
					ConnectionManager.getManager().getScodeRequest(params,
							mGetCodeHandler);
				} else {
					Toast.makeText(RegisterActivity.this, "请填写手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 获取验证码监听
	private Handler mGetCodeHandler = new Handler() {
		// Only NET_CONNECTION_SUCCESS messages are handled; any other what value is ignored. Both
		// status branches show the same server message, so the user sees the server's text whether
		// or not the code was sent.
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int status = (Integer) map.get("status");
				toastString = (String) map.get("message");
				if (status == 1) {
					Toast.makeText(RegisterActivity.this,
							toastString, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this,
							toastString, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	// 注册监听
	private Handler mRegisterHandler = new Handler() {
		// Status 1 means registration succeeded: the screen finishes and a fixed success toast is
		// shown. Any other status shows the server's message and leaves the form open for another
		// try.
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int status = (Integer) map.get("status");
				toastString = (String) map.get("message");
				if (status == 1) {
					finish();
					Toast.makeText(RegisterActivity.this, "注册成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this,
							toastString, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	// 密码的MD5摘要（十六进制）
	public static String md5(String string) {
		// Encodes the string as UTF-8, digests it with MD5 and returns the 16-byte hash as 32
		// lowercase hex characters. Both checked exceptions are rethrown unchecked, so callers
		// never handle them.
		byte[] hash = null;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		// Two hex characters per byte, so the buffer is sized exactly.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so bytes below 0x10 are padded: byte 0x0A
			// gives "a", which becomes "0a". The & 0xFF turns negative bytes into 0–255, so -1
			// gives "ff" rather than "ffffffff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
