/*
 * Settings screen with four rows. Feedback opens FeedBackActivity, about fetches text from the
 * server and shows it in a dialog, and both the clear row and the exit row open ClearUserDialog.
 * The activity registers with ActivityManager in onCreate and unregisters in onDestroy, so the
 * tracked set holds it only while it is alive.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrovio.leju.manager.ActivityManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.ClearUserDialog;
import com.selrovio.lezhai.R;

import java.util.Map;

/**
 * 设置：意见反馈、关于我们、退出登录
 */
public class SettingActivity extends Activity {
	private RelativeLayout mClearLayout;
	private RelativeLayout mBackMsgLayout;
	private RelativeLayout mAboutLayout;
	private RelativeLayout mExitLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Tracked so that logging out through ClearUserDialog closes this screen too.
		ActivityManager.addActivity(this);

		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mClearLayout = (RelativeLayout) findViewById(R.id.setting_clear_layout);
		mBackMsgLayout = (RelativeLayout) findViewById(R.id.setting_backmsg_layout);
		mAboutLayout = (RelativeLayout) findViewById(R.id.setting_about_layout);
		mExitLayout = (RelativeLayout) findViewById(R.id.setting_exit_layout);

		//意见反馈
		mBackMsgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
				startActivity(intent);
			}
		});
		//关于我们
		mAboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No parameters are sent; the reply arrives later on mAboutHandler.
				ConnectionManager.getManager().AppAboutRequest(null, mAboutHandler);
			}
		});
		//清除用户、退出登录
		View.OnClickListener clearListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearUserDialog dialog = new ClearUserDialog(SettingActivity.this, R.style.mystyle,
						R.layout.customdialog);
				dialog.show();
			}
		};
		// Both rows share one listener, so clearing the user and logging out go through the same
		// dialog; what each choice does is left to ClearUserDialog.
		mClearLayout.setOnClickListener(clearListener);
		mExitLayout.setOnClickListener(clearListener);
	}

	/**
	 * Built as a field with no Looper argument, so it is bound to the looper of the thread that
	 * creates the activity. On success msg.obj is read as a map and its "info" string becomes the
	 * dialog text; any other result shows a network-error toast.
	 */
	private Handler mAboutHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The positive button has no listener, so tapping it only dismisses the dialog.
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle("关于我们")
						.setMessage((String) map.get("info"))
						.setPositiveButton("确定", null)
						.show();
			} else {
				Toast.makeText(SettingActivity.this, "网络异常，请重试~", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.removeActivity(this);
	}
}
