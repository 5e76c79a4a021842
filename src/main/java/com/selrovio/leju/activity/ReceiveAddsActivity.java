/*
 * Shows the activity_receive_adds layout, with a back image that finishes the activity.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selrovio.lezhai.R;

public class ReceiveAddsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_adds);
		ImageView mBackImageView = (ImageView)findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
