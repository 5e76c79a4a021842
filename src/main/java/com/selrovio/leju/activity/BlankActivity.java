/*
 * Launch router. It initialises ScreenUtils first, then picks the guide or splash screen from the
 * stored first-boot flag, and finishes itself so Back never returns here.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrovio.leju.cache.AppShared;
import com.selrovio.leju.utils.ScreenUtils;

/**
 * 空白启动页，根据标示判断是否是首次启动，如果是，切换到引导页，否则进入主页
 *
 */
public class BlankActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenUtils.init(this);
		
		Intent intent = null;
		
		if(AppShared.isFirstBoot(this)){
			//读取是否是首次启动的标志位
			AppShared.setFirstBoot(this, false);
			//true,跳转到引导页
			intent = new Intent(this,GuideActivity.class);
			intent.putExtra("isFirstLaunch", true);
		}else{
			//false,跳转到主页
			intent = new Intent(this,SplashActivity.class);
		}
		
		startActivity(intent);
		finish();
	}
}
