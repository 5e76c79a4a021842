/*
 * Binds a list of Assess items to rows that show the reviewer's nickname, the text, a formatted
 * time and the score as stars. Rows are inflated once and then reused: getView stores the found
 * child views in a MyViewHolder tag and fills them again for each position.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.Assess;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.lezhai.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class AssessListViewAdapter extends BaseAdapter {
	private List<Assess> list;
	private Context mContext;
	private ImageView imageView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private static SimpleDateFormat sf = null;

	/**
	 * The list is kept by reference, so changes to it show once the owner calls
	 * notifyDataSetChanged.
	 */
	public AssessListViewAdapter(Context mContext, List<Assess> list) {
		this.list = list;
		this.mContext = mContext;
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
	public View getView(int position, View view, ViewGroup parent) {
		MyViewHolder myViewHolder = null;
		// A null view means no recycled row is available; otherwise the holder set as the tag here
		// is read back.
		if (view == null) {
			myViewHolder = new MyViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_assess_list, null);

			myViewHolder.mNameTextView = (TextView) view
					.findViewById(R.id.assess_name);
			myViewHolder.mContentTextView = (TextView) view
					.findViewById(R.id.assess_content);
			myViewHolder.mTimeTextView = (TextView) view
					.findViewById(R.id.assess_time);
			myViewHolder.mRatingBar = (RatingBar) view
					.findViewById(R.id.average_rating_bar);
			view.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) view.getTag();
		}
		list.get(position).getId();
		// TimeUtils.getDateTimeToString decides how the raw time value is formatted.
		String time = TimeUtils.getDateTimeToString(list.get(position).getTime());
		// The score is a double narrowed to float for the bar, so 4.5 becomes 4.5f, and the bar's
		// step size decides how it is drawn.
		double ratingnum = list.get(position).getScore();
		myViewHolder.mContentTextView.setText(list.get(position).getContents());
		myViewHolder.mTimeTextView.setText(time);
		myViewHolder.mNameTextView.setText(list.get(position).getNickname());
		myViewHolder.mRatingBar.setRating((float)ratingnum);
		return view;
	}

	/**
	 * Caches the views of one row so reuse skips findViewById.
	 */
	class MyViewHolder {
		TextView mNameTextView;
		TextView mContentTextView;
		TextView mTimeTextView;
		RatingBar mRatingBar;
		LinearLayout mLayout;
	}
}
