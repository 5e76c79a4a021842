/*
 * Shows Qiang items as item_ordermanager_listview rows, each with a publish date, a label chosen
 * by shop id, and either the text content or the image view. Rows are reused through MyViewHolder.
 * Every bind sets both labels and both visibilities, so none of them carry over from an earlier
 * item.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovio.leju.bean.Qiang;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.lezhai.R;

import java.util.List;

public class MyOrderManagerListViewAdapter extends BaseAdapter {
	private List<Qiang> list;

	private Activity mContext;


	public MyOrderManagerListViewAdapter(Activity context, List<Qiang> list) {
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
		MyViewHolder holder = null;
		if (v == null) {
			holder = new MyViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_ordermanager_listview, null);

			holder.mTimeTextView = (TextView) v
					.findViewById(R.id.order_time_text);
			holder.mIfQiangTextView = (TextView) v
					.findViewById(R.id.order_status_text);
			holder.mContentTextView = (TextView) v
					.findViewById(R.id.order_content_text);
			holder.mImageView = (ImageView) v
					.findViewById(R.id.order_content_image);

			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}
		String time = TimeUtils.getDateTimeToString(list.get(position).getPubdate());
		holder.mTimeTextView.setText("日期:" + time);
		// getShop_id() must not be null. Only the string "0" picks the first label; any other id,
		// empty included, picks the second.
		if (list.get(position).getShop_id().equals("0")) {
			holder.mIfQiangTextView.setText("未被抢");
		} else {
			holder.mIfQiangTextView.setText("已被抢");
		}
		// getContent() must not be null either, because the checks below call equals on it. The
		// image view is only shown or hidden here, with no picture loaded into it.
		holder.mContentTextView.setText(list.get(position).getContent());
		// A non-empty content shows the text and hides the image, and an empty one does the reverse,
		// so a recycled row never keeps the visibility of the order it showed before.
		if(!list.get(position).getContent().equals("")){
			holder.mImageView.setVisibility(View.GONE);
			holder.mContentTextView.setVisibility(View.VISIBLE);
		}
		if(list.get(position).getContent().equals("")){
			holder.mImageView.setVisibility(View.VISIBLE);
			holder.mContentTextView.setVisibility(View.GONE);
		}
		// An empty listener still makes the row clickable, so row taps stop here with no effect.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return v;
	}

	class MyViewHolder {

		TextView mTimeTextView;
		TextView mIfQiangTextView;
		TextView mContentTextView;
		ImageView mImageView;
	}
}
