/*
 * Loading indicator shown as a dialog in the dialog_loading style, with a spinning image and a tip
 * text. The views and the animation are built in the constructor, so setMessage works at any time
 * after construction. The animation restarts on every show call. Back cancels the dialog, but
 * touches outside it do not.
 */
package com.selrovio.leju.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovio.lezhai.R;

public class LoadingDialog extends Dialog {
	private ImageView loadingImage;
	private TextView tipTextView;
	private Animation loadingAnimation;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_loading);
		initView(context);
	}

	public void setMessage(String message) {
		tipTextView.setText(message);
	}

	@Override
	public void show() {
		// The animation starts before super.show so it is already running when the dialog appears.
		loadingImage.startAnimation(loadingAnimation);
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	protected void initView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
		loadingImage = (ImageView) contentView.findViewById(R.id.img_loading);
		tipTextView = (TextView) contentView.findViewById(R.id.tv_loading);
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// The MATCH_PARENT params let the inflated content fill the dialog window.
		setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Back cancels the dialog, while the next line keeps touches outside it from dismissing
		// it.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
}
