/*
 * Holds the splash screen until two events have both happened: ScreenUtils initialisation and a
 * 1500 ms delay. Both events arrive as messages on the same main-thread Handler. Whichever message
 * comes first only sets its flag, and the second one calls goNext, which opens VillageActivity.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrovio.leju.utils.ScreenUtils;
import com.selrovio.lezhai.R;

public class SplashActivity extends Activity {

	private final long COST_TIME = 1500L;
	private final int SPLASH_RUNNING_PROGRAM = 1; // 程序运行
	private final int SPLASH_SPENT_TIME = 2; // 花费时间
	/**
	 * Each flag records that one of the two events came first; the other event's message checks
	 * it.
	 */
	volatile boolean isSuccess = false; // 加载成功
	volatile boolean isCost = false; // 延时完成

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SPLASH_RUNNING_PROGRAM:
				if (isCost) {
					goNext();
				} else {
					isSuccess = true;
				}

				break;
			case SPLASH_SPENT_TIME:
				if (isSuccess) {
					goNext();
				} else {
					isCost = true;
				}

				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Initialisation is posted to run on the main looper after onCreate returns and then
		// reports completion by message.
		handler.post(new Runnable() {

			@Override
			public void run() {
				ScreenUtils.init(SplashActivity.this);

				handler.sendEmptyMessage(SPLASH_RUNNING_PROGRAM);
			}
		});

		// The timer runs alongside the initialisation, and each message is sent once, so goNext
		// runs a single time, on whichever message arrives second.
		handler.sendEmptyMessageDelayed(SPLASH_SPENT_TIME, COST_TIME);
	}

	private void goNext() {
		// Finishing after starting VillageActivity removes the splash from the back stack, so Back
		// does not return to it.
		Intent i = new Intent(this, VillageActivity.class);
		startActivity(i);

		this.finish();
	}
}
