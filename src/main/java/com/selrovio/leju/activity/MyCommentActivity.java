/*
 * Shows the comment screen from activity_my_comment. Its back image finishes the activity, and the
 * comment button is looked up and kept in mButton.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selrovio.lezhai.R;

public class MyCommentActivity extends Activity {

	private Button mButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_comment);
		
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mButton = (Button)findViewById(R.id.btn_comment);
	}


}
