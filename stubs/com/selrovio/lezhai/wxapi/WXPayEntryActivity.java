// Billing stand-in for the payment screen: no payment service can be had here, so every charge
// it is handed comes back unpaid.
package com.selrovio.lezhai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", "fail");
		result.putExtra("error_msg", "unpaid");
		result.putExtra("extra_msg", getIntent().getStringExtra(EXTRA_CHARGE));
		setResult(RESULT_OK, result);
		finish();
	}
}
