/*
 * Shows businesses as rows with name, tags, a star rating, a per-person price and a logo, and
 * opens BusinessDetailActivity with the business id and hx id on tap. Rows reuse their views
 * through a MyViewHolder tag, and the logo is loaded by Universal Image Loader with options built
 * in the constructor.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.activity.BusinessDetailActivity;
import com.selrovio.leju.bean.Business;
import com.selrovio.lezhai.R;

import java.util.List;

public class BusinessListViewAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Business> list;
	private DisplayImageOptions options;

	public BusinessListViewAdapter(Activity mContext, List<Business> list) {
		this.list = list;
		this.mContext = mContext;
		// A failed load shows the loading image too, so loading, empty and failed logos look the
		// same; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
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
					R.layout.item_business_listview, null);
			holder.mNameTextView = (TextView) v
					.findViewById(R.id.text_business);
			
			holder.mFarTextView = (TextView) v.findViewById(R.id.text_far);
			holder.mPriceTextView = (TextView) v.findViewById(R.id.text_people_price);
			
			holder.mRatingBar = (RatingBar) v.findViewById(R.id.rating_bar);
			holder.mTagTextView = (TextView) v
					.findViewById(R.id.business_good_info);
			holder.mBusinessImageView = (ImageView) v
					.findViewById(R.id.img_business);
			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}

		holder.mNameTextView.setText(list.get(position).getName());
		holder.mTagTextView.setText(list.get(position).getTags());
		// The rating arrives as text and is parsed, so "4.5" gives 4.5f; a null or non-numeric
		// rating throws here and stops the bind.
		float rating = Float.parseFloat(list.get(position).getRating());
		holder.mRatingBar.setRating(rating);
		// A price of 35 reads 人均35元.
		holder.mPriceTextView.setText("人均" + list.get(position).getPrice() + "元");
		// The URL is the fixed attachs prefix plus the logo path.
		ImageLoader.getInstance().displayImage("http://www.shop-host.example/attachs/" + list.get(position).getUrlLogo(), holder.mBusinessImageView,
						options);

		// Replaced on every bind since the row may be recycled; the captured position picks the
		// business at tap time.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BusinessDetailActivity.class);
				intent.putExtra("businessid", list.get(position).getId());
				intent.putExtra("businesshx", list.get(position).getHxid());
				mContext.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Caches the found views of one row.
	 */
	class MyViewHolder {
		TextView mNameTextView;
		TextView mFarTextView;
		TextView mAddsTextView;
		TextView mTagTextView;
		TextView mPriceTextView;
		RatingBar mRatingBar;
		ImageView mBusinessImageView;
	}
}
