/*
 * Logs a user in with an account and password. onCreate registers the activity with
 * ActivityManager, caches the current village id, prefills the account field from the saved user
 * and wires the buttons. The login tap checks that both fields are non-empty, shows a loading
 * dialog and sends the account, the MD5 hex of the password and the village id. The reply on
 * handler either opens MainActivity, closes the tracked activities and saves the returned user
 * named after the typed account, or toasts the server's info text.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.bean.User;
import com.selrovio.leju.ination.AppContext;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ActivityManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.LoadingDialog;
import com.selrovio.lezhai.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/*
 * 登录界面
 */
public class LoginActivity extends Activity {

	private AccountManager accountManager;
	/**
	 * Public and static, and refreshed from the account manager's village on every onCreate;
	 * getVillage must not return null there.
	 */
	public static String VILLAGEID;
	private LoadingDialog loadingDialog;
	private EditText mPhoneEditText,mPassEditText;
	private TextView mRegisterTextView,mForgetPassTextView;
	private ImageView mBackImageView;
	private Button mLoginButton;
	private AppContext appContext=null;
	/**
	 * Kept in a field because the handler reads it later to name the saved user; it holds the
	 * value from the most recent tap.
	 */
	private String mPhoneNum = "";
	private String mPassword = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActivityManager.addActivity(this);
		// 获得实例对象
		appContext=new AppContext();
		accountManager = AccountManager.getManager();
		VILLAGEID = accountManager.getVillage().getId();
		mRegisterTextView = (TextView)findViewById(R.id.textview_register);
		mForgetPassTextView = (TextView)findViewById(R.id.text_forgetpass);
		mBackImageView = (ImageView)findViewById(R.id.image_back);
		mLoginButton = (Button)findViewById(R.id.btn_login);		
		mPhoneEditText = (EditText)findViewById(R.id.login_editview_username);
		mPassEditText	=(EditText)findViewById(R.id.login_editview_password);
	
		
		//从return登陆界面返回登陆界面时，应该获得上一次登陆成功的账号（密码不保存）
		User user=AccountManager.getManager().getUser();
		if(user!=null){
			// The saved name is the account typed at the last successful login, because the
			// handler stores it there.
			mPhoneEditText.setText(user.getName());
		}
		
		mLoginButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 mPhoneNum = mPhoneEditText.getText().toString().trim();
				 mPassword = mPassEditText.getText().toString().trim();
						
				 // trim() on the field text never yields null, so emptiness decides. The account
				 // is checked first, so with both fields empty only the account toast appears.
				 if(mPhoneNum != null && !mPhoneNum.equals("") ){
					 
					 if(mPassword != null && !mPassword.equals("")){
						 
						 // Each valid tap creates a new dialog, and the handler dismisses
						 // whichever one the field holds last.
						 loadingDialog = new LoadingDialog(LoginActivity.this);
						 loadingDialog.setMessage("正在登陆中…………");
						 loadingDialog.show();
						 Map<String,Object> map = new HashMap<String,Object>();
						 // 对密码进行MD5处理
						 String pass=md5(mPassword);
						 map.put("account", mPhoneNum);
						 map.put("password", pass);
						 Log.i("Log.i", "VILLAGEID//////////"+VILLAGEID);
						 map.put("communityid", VILLAGEID);
						 
						 ConnectionManager.getManager().loginRequest(map, handler);
						 
					 }else{
						 Toast.makeText(LoginActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
					 }
					 
				 }else{
					 Toast.makeText(LoginActivity.this, "请填写用户名", Toast.LENGTH_SHORT).show();
				 }
				
			}
		});
		
		mBackImageView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRegisterTextView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
			}
		});
		
		mForgetPassTextView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(LoginActivity.this,ForgetPassActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * loadingDialog is assigned before any request is sent, so a reply always finds it set.
	 */
	private Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog.isShowing()) 
				loadingDialog.dismiss();
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				// "acc" must be present as an Integer; 1 selects the success path.
				if(((Integer)map.get("acc"))==1){
					Intent it = new Intent(LoginActivity.this,MainActivity.class);		
					startActivity(it);
					// The new screen is started before finishAll closes the tracked activities,
					// which include this one since onCreate added it.
					ActivityManager.finishAll();
					
					 User user = (User) map.get("user");
					 //保存输入的账号作为用户名
					 user.setName(mPhoneNum);
					 accountManager.saveUser(user);
					 Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
				}else{
					String info = (String) map.get("info");
					Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT).show();
				}
					
			}
	        
		}
	    
	};
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the manager drops its reference once this screen
		// is destroyed.
		ActivityManager.removeActivity(LoginActivity.this);
	}
	/**
	 * @param string 要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        // Java platforms are required to provide both MD5 and UTF-8, so the checked exceptions
	        // are only rethrown as unchecked ones.
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	    // Two hex characters per byte, so 16 digest bytes give 32 characters.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // b & 0xFF maps the signed byte to 0 to 255, so -1 becomes 255, "ff". toHexString
	        // drops leading zeros, so values below 0x10 get a padding "0": 0x0A gives "a", which
	        // becomes "0a".
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
}
