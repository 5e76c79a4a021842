/*
 * Single-choice text list. getView binds each string to a TextView, tags it with its position and
 * gives it a shared click listener that records the selection, repaints through
 * setSelectedPosition, then calls the optional OnItemClickListener. Selection is held both as
 * selectedPos and as selectedText, and rows are highlighted by their text.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovio.lezhai.R;

import java.util.List;

/**
 * 下拉列表适配器: one line of text per row. The selected row gets selectedBgColor as its
 * background and the focus text colour; the others get normalBgRes and the normal text colour.
 */
public class TextAdapter extends BaseAdapter {
	private int normalColor;
	private int selectedColor;
	private int selectedBgColor;
	private int normalBgRes;
	/**
	 * -1 means no selection.
	 */
	private int selectedPos = -1;
	/**
	 * Rows are highlighted by comparing their text with this value, so when the list holds the
	 * same string twice, both rows are highlighted.
	 */
	private String selectedText = "";

	private Context mContext;
	private List<String> mListData;
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Starts at 0 and is applied in sp to every row, so rows use size 0 until setTextSize is
	 * called. setTextSize does not notify, so rows already bound change only on their next bind.
	 */
	private float textSize;

	/**
	 * 列表item点击事件
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public TextAdapter(Context context, List<String> listData, int selectedBgColor, int normalBgRes) {
		super();
		mContext = context;
		this.mListData = listData;
		this.selectedBgColor = selectedBgColor;
		this.normalBgRes = normalBgRes;
		init();
	}

	private void init() {
		normalColor = mContext.getResources().getColor(
				R.color.business_merchant_text_normal);
		selectedColor = mContext.getResources().getColor(
				R.color.business_merchant_text_focus);

		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag set in getView carries the row's position, so a recycled view reports
				// the row it shows now.
				selectedPos = (Integer) view.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	/**
	 * 设置选中的位置
	 */
	public void setSelectedPosition(int pos) {
		// Only the upper bound is checked, so pos must not be negative; an out-of-range pos
		// changes nothing and does not repaint.
		if (mListData != null && pos < mListData.size()) {
			selectedPos = pos;
			selectedText = mListData.get(pos);
			notifyDataSetChanged();
		}
	}

	/**
	 * 不通知Adapter改变
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// selectedPos is set even when pos is out of range, while selectedText keeps its old
		// value; the caller must call notifyDataSetChanged for the change to show.
		selectedPos = pos;
		if (mListData != null && pos < mListData.size()) {
			selectedText = mListData.get(pos);
		}
	}

	public void setTextSize(float tSize) {
		this.textSize = tSize;
	}

	@Override
	public int getCount() {
		return null == mListData ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mListData ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.choose_item, parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setTag(position);

		String text = mListData.get(position);
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Highlighting follows the selected text, as in BusinessMerchantAdapter.
		if (selectedText != null && selectedText.equals(text)) {
			view.setBackgroundColor(selectedBgColor);
			view.setTextColor(selectedColor);
		} else {
			view.setBackgroundResource(normalBgRes);
			view.setTextColor(normalColor);
		}
		view.setOnClickListener(onClickListener);
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
}
