/*
 * Applies the same skin tinting as the fragment base, but automatically: the setContentView(int)
 * override looks up head_layout and back_btn right after inflation. Its static colour is kept
 * apart from the fragment's. Only setSkin(1) changes it, to the same orange-red it starts with,
 * and other types are ignored.
 */
package com.selrovio.leju.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrovio.leju.view.ISkinSetting;
import com.selrovio.lezhai.R;

public abstract class BaseFragmentActivity extends FragmentActivity implements ISkinSetting{
	private static int skinBGResId = R.color.orange_red;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initSkinView();
	}
	
	private void initSkinView(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.head_layout);
		if(layout != null)
			layout.setBackgroundResource(skinBGResId);
		ImageView button = (ImageView) findViewById(R.id.back_btn);
		if (button != null) {
			 button.setImageResource(skinBGResId);
		}
	}

	@Override
	public void setSkin(int type) {
		switch (type) {
		case 1:
			skinBGResId = R.color.orange_red;
			break;

		default:
			break;
		}
		
	}
}
