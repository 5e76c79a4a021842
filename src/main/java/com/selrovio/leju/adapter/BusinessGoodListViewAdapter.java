/*
 * Shows businesses as rows with name, address, tags and logo, and opens BusinessDetailActivity
 * with the business id and its hx id when a row is tapped. The logo is fetched by Universal Image
 * Loader with display options built once in the constructor, and rows reuse their views through a
 * MyViewHolder tag.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.activity.BusinessDetailActivity;
import com.selrovio.leju.bean.Business;
import com.selrovio.lezhai.R;

import java.util.List;

public class BusinessGoodListViewAdapter extends BaseAdapter {
	private List<Business> list;
	private Activity mContext;
	private DisplayImageOptions options;

	public BusinessGoodListViewAdapter(Activity mContext, List<Business> list) {
		this.list = list;
		this.mContext = mContext;
		// Shows the loading image while loading and for an empty URI, the fail image on error,
		// caches in memory and on disk, and honours EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_fail).cacheInMemory(true)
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
					R.layout.item_business_good, null);
			holder.mNameTextView = (TextView) v
					.findViewById(R.id.business_good_name);
			holder.mAddsTextView = (TextView) v
					.findViewById(R.id.business_good_addr);
			holder.mInfoTextView = (TextView) v
					.findViewById(R.id.business_good_info);
			holder.mBusinessImageView = (ImageView) v
					.findViewById(R.id.img_business_good);
			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}

		holder.mNameTextView.setText(list.get(position).getName());
		holder.mAddsTextView.setText(list.get(position).getAdds());
		holder.mInfoTextView.setText(list.get(position).getTags());
		ImageLoader.getInstance().displayImage("http://www.shop-host.example/attachs/" + list.get(position).getUrlLogo(), holder.mBusinessImageView,
				options);

		// The listener is replaced on every bind because the view may be recycled; it captures
		// this position and reads the list at tap time.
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
	 * Holds the four views of one row.
	 */
	class MyViewHolder {
		TextView mNameTextView;
		TextView mAddsTextView;
		TextView mInfoTextView;
		ImageView mBusinessImageView;
	}
}
