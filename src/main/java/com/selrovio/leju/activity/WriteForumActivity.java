package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selrovio.lezhai.R;

public class WriteForumActivity extends Activity implements View.OnClickListener{

	private ImageView mBackImageView;
	private EditText mTitleEditText, mContentEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_forum);
		
		mBackImageView = (ImageView) findViewById(R.id.image_back);
		// The back arrow finishes the activity and returns to the previous screen.
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
}
