/*
 * Base fragment that tints a screen's header. Subclasses pass their inflated view to
 * setCreateView, which colours the head_layout background and the back_btn image with the current
 * skin colour and skips either view if the layout lacks it. The colour is static, so setSkin
 * changes it for every instance, but only for views tinted after the change.
 */
package com.selrovio.leju.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrovio.leju.view.ISkinSetting;
import com.selrovio.lezhai.R;

public abstract class BaseFragment extends Fragment implements ISkinSetting{
	private static int skinBGResId = R.color.orange_red;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setCreateView(View view){
		initSkinView(view);
	}
	
	private void initSkinView(View view){
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.head_layout);
		if(layout != null)
			layout.setBackgroundResource(skinBGResId);
		ImageView button = (ImageView) view.findViewById(R.id.back_btn);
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
