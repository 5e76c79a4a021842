/*
 * Shows the order layout only; no data is loaded and no listeners are set.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selrovio.lezhai.R;

public class GetOrderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_order);
		
		
	}

}
