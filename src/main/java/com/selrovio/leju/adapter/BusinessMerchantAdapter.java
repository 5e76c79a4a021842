/*
 * Adapts a list of GoodsKind names for a drop-down and highlights the selected entry. The
 * highlight is decided by name: getView compares each row's name with selectedText, which the
 * selection setters derive from selectedPos. Every row shares one click listener that reads the
 * row's position from its holder, selects it, refreshes the list and then forwards the click to
 * the optional OnItemClickListener.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovio.leju.bean.GoodsKind;
import com.selrovio.lezhai.R;

import java.util.List;

/**
 * 下拉列表适配器
 */
public class BusinessMerchantAdapter extends BaseAdapter {
	private int normalColor;
	private int selectedColor;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPos = -1;
	/**
	 * Rows whose name equals this text are highlighted, so two entries with the same name light up
	 * together.
	 */
	private String selectedText = "";

	private Context mContext;
	private List<GoodsKind> mListData;
	private List<Integer> iconResData;
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;

	private float textSize;

	/**
	 * 列表item点击事件
	 */
	public interface OnItemClickListener {
		/**
		 * @param v
		 * @param position 在列表中的位置
		 */
		public void onItemClick(View v, int position);
	}

	/**
	 * icons needs an entry for every position of listData, since getView reads it by position.
	 */
	public BusinessMerchantAdapter(Context context, List<GoodsKind> listData, List<Integer> icons) {
		super();
		mContext = context;
		this.mListData = listData;
		this.iconResData = icons;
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
				ViewHolder vh = (ViewHolder) view.getTag();
				// setSelectedPosition repeats this assignment after its bounds check and triggers
				// the redraw.
				selectedPos = vh.position;
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	/**
	 * Neither redraws nor clears the selection; selectedText stays, so an entry with the same name
	 * in the new data stays highlighted.
	 */
	public void updateData(List<GoodsKind> listData) {
		this.mListData = listData;
	}

	/**
	 * 设置选中的位置
	 * 
	 */
	public void setSelectedPosition(int pos) {
		// Positions at or past the end are ignored and leave the old selection in place.
		if (mListData != null && pos < mListData.size()) {
			selectedPos = pos;
			selectedText = mListData.get(pos).getName();
			notifyDataSetChanged();
		}
	}

	/**
	 * 不通知Adapter改变
	 * 
	 * @param pos
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// Stored even when out of range; only selectedText is guarded, and getSelectedPosition
		// then reports -1.
		selectedPos = pos;
		if (mListData != null && pos < mListData.size()) {
			selectedText = mListData.get(pos).getName();
		}
	}

	/**
	 * 获取选中位置
	 */
	public int getSelectedPosition() {
		// With five items, a stored position of 7 reads as -1.
		return (mListData == null || selectedPos >= mListData.size()) ? -1
				: selectedPos;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.business_expand_orderlist_item, parent, false);
			vh.icon = (ImageView) convertView
					.findViewById(R.id.business_merchant_icon);
			vh.text = (TextView) convertView
					.findViewById(R.id.business_merchant_text);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.position = position;

		String name = mListData.get(position).getName();
		// Any name containing 不限 is shown as just 不限, but the highlight still compares the full
		// name.
		if (name.contains("不限")) {
			vh.text.setText("不限");
		} else {
			vh.text.setText(name);
		}
		// The size is in sp and stays 0 until setTextSize is called.
		vh.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Both branches set the background and the text color, so a recycled row drops the look of
		// its previous item.
		if (null != selectedText && selectedText.equals(name)) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			vh.text.setTextColor(selectedColor);
		} else {
			convertView.setBackgroundResource(R.drawable.choose_plate_item_selector);
			vh.text.setTextColor(normalColor);
		}

		convertView.setOnClickListener(onClickListener);

		vh.icon.setImageResource(iconResData.get(position));
		// The icon is set and then hidden as INVISIBLE, so it still takes its space in the layout.
		vh.icon.setVisibility(ImageView.INVISIBLE);

		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	private class ViewHolder {
		int position;
		public ImageView icon;
		public TextView text;
	}
}
