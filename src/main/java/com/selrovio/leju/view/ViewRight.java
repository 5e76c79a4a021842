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
 * Sort picker of the shop list. The server sorts only by popularity (sort "hot"), so that is its
 * one entry; a pick is reported through OnSelectListener with the value and its text.
 */
public class ViewRight extends LinearLayout {

	private final String[] items = new String[] { "人气最高" };
	private final String[] itemsValue = new String[] { "hot" };
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	// The tab keeps its own title until something is picked.
	private String showText = "距离";

	public ViewRight(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listViewbb);
		adapter = new TextAdapter(context, Arrays.asList(items), Color.WHITE, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				showText = items[position];
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(itemsValue[position], items[position]);
				}
			}
		});
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String sort, String showText);
	}
}
