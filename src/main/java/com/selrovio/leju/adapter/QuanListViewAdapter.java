/*
 * Shows Quan items as item_quan_list rows through a reused MyViewHolder, with name, price, a
 * status label and the validity time.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovio.leju.bean.Quan;
import com.selrovio.lezhai.R;

import java.util.List;

public class QuanListViewAdapter extends BaseAdapter {
	private String toastString;
	private List<Quan> list;
	private Activity mContext;

	public QuanListViewAdapter(Activity context, List<Quan> list) {
		this.list = list;
		this.mContext = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		MyViewHolder holder;
		// With no row to reuse, the layout is inflated and its six views are kept in a holder
		// stored as the tag; a reused row gives them back from its tag.
		if (v == null) {
			holder = new MyViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_quan_list,
					null);
			holder.mNameTextView = (TextView) v
					.findViewById(R.id.text_quan_name);
			holder.mPriceTextView = (TextView) v
					.findViewById(R.id.text_quan_price);
			holder.mStatusTextView = (TextView) v
					.findViewById(R.id.text_quan_status);
			holder.mTimeTextView = (TextView) v
					.findViewById(R.id.text_quan_time);
			holder.mImageView = (ImageView) v.findViewById(R.id.img_quan_icon);
			holder.button = (Button) v.findViewById(R.id.quan_btn);

			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}
		// Logs the price at info level under the tag "Log.i" on every bind.
		Log.i("Log.i", "  " + list.get(position).getPrice());
		holder.mNameTextView.setText(list.get(position).getName());
		// The price is shown exactly as getPrice() returns it, with no currency sign or
		// formatting.
		holder.mPriceTextView.setText(list.get(position).getPrice());
		// Only status "0" writes the status label; any other value clears the text a recycled row
		// had.
		if (list.get(position).getStatus().equals("0")) {
			holder.mStatusTextView.setText("状态：已过期");
		} else {
			holder.mStatusTextView.setText("");
		}
		// The time is shown as the raw getTime() value, not passed through TimeUtils.
		holder.mTimeTextView.setText("有效期：" + list.get(position).getTime());
		// The button is hidden on every bind, so it never shows for any row.
		holder.button.setVisibility(View.GONE);
		return v;
	}

	class MyViewHolder {

		TextView mNameTextView;
		TextView mPriceTextView;
		TextView mStatusTextView;
		TextView mTimeTextView;
		ImageView mImageView;
		Button button;

	}
}
