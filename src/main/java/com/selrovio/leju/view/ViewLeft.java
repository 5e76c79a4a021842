/*
 * The view inflates view_distance into itself and fills its list with the four distance labels
 * through TextAdapter, with the first label marked selected at start. A tap's adapter position
 * indexes both arrays, so items and itemsValue must keep the same order and length.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrovio.leju.adapter.TextAdapter;
import com.selrovio.lezhai.R;

import java.util.Arrays;

/**
 * Distance picker: each entry is a radius in metres ("" for no limit). A pick is reported through
 * OnSelectListener with the radius and its text.
 */
public class ViewLeft extends LinearLayout {

	private final String[] items = new String[] { "不限", "1千米", "3千米", "5千米" };
	private final String[] itemsValue = new String[] { "", "1000", "3000", "5000" };
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listViewbb);
		adapter = new TextAdapter(context, Arrays.asList(items), Color.WHITE, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		// The "no limit" entry shows as chosen before any tap, matching the default of no distance
		// filter.
		adapter.setSelectedPositionNoNotify(0);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Taps before setOnSelectListener are not reported.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(itemsValue[position], items[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}
}
