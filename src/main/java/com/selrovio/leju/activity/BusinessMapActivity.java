/*
 * Shows a shop's address and coordinates passed in the starting intent. The address goes on a
 * marker view laid into the map frame, and the add_lat and add_lng extras are joined into one text
 * line.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovio.lezhai.R;

/**
 * 商家位置: the shop's address on a marker and its coordinates. The Baidu map is not rendered
 * here; a plain view stands in for it.
 */
public class BusinessMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_map);
		Intent intent = getIntent();
		String address = intent.getStringExtra("address");
		String lat = intent.getStringExtra("add_lat");
		String lng = intent.getStringExtra("add_lng");

		FrameLayout mapView = (FrameLayout) findViewById(R.id.business_baidumap);
		// Inflating with the frame as parent but attachToRoot false gives the marker the frame's
		// layout params; addView then attaches it once.
		View marker = LayoutInflater.from(this).inflate(R.layout.business_marker, mapView, false);
		TextView markerText = (TextView) marker.findViewById(R.id.business_map_marker_text);
		markerText.setText(address);
		mapView.addView(marker);
		TextView positionText = (TextView) findViewById(R.id.position);
		// For lat "31.2" and lng "121.5" this shows "31.2, 121.5"; a missing extra is null and
		// prints as "null".
		positionText.setText(lat + ", " + lng);

		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
