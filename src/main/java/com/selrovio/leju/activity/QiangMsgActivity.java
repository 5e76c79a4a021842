/*
 * Shows the activity_business_qiang layout with a back image that finishes the activity. The list
 * view is looked up, but no adapter is set on it in this class.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrovio.lezhai.R;

public class QiangMsgActivity extends Activity {

	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_qiang);
	
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView = (ListView)findViewById(R.id.qiang_listview);
	}


}
