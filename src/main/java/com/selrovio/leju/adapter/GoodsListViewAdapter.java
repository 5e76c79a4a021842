/*
 * Shows goods rows with title, a yen-prefixed price, the category id in the shop field and a
 * remote image. Tapping a row opens the goods detail screen with that goods id. Rows are recycled
 * through a view holder kept in the view's tag.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.activity.GoodsDetailActivity;
import com.selrovio.leju.bean.Goods;
import com.selrovio.lezhai.R;

import java.util.List;

public class GoodsListViewAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Goods> list;
	private DisplayImageOptions options;

	public GoodsListViewAdapter(Activity context, List<Goods> list) {
		this.list = list;
		mContext = context;
		// All three image states use image_loading, so a failed download looks the same as one
		// still loading.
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// 保存item显示内容
		MyViewHolder holder = null;
		// 当v==null时，为该item的第一次显示，所以需要先给v和holder赋值
		if (v == null) {
			// 给holder赋值
			holder = new MyViewHolder();
			// 给v赋值，用来确定listview中显示的内容
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods_listview, null);
			// 给holder.mXXXTextView赋值
			holder.mNameTextView = (TextView) v
					.findViewById(R.id.text_goods_name);
			holder.mShopTextView = (TextView) v
					.findViewById(R.id.text_goods_shop);
			holder.mPriceTextView = (TextView) v
					.findViewById(R.id.text_goods_price);
			holder.mImageView = (ImageView) v
					.findViewById(R.id.img_goods_icon);
			// 给v设置holder
			v.setTag(holder);
		} else {
			// v!=null时，说明已经不是该item第一次显示，所以holder直接取得v的内容赋值就行了，不用给v重新设置holder
			holder = (MyViewHolder) v.getTag();
		}
		// 给holder.mXXXTextView赋值
		holder.mNameTextView.setText(list.get(position).getTitle());
		// The price is concatenated after a space and a yen sign. For example, price "12.5" shows
		// " ¥12.5".
		holder.mPriceTextView.setText(" ¥"+list.get(position).getPrice());
		// The shop field is filled from getCateid, not from any shop name.
		holder.mShopTextView.setText(list.get(position).getCateid());
		ImageLoader.getInstance().displayImage("http://www.attach-host.example/attachs/" + list.get(position).getPhotoURL(), holder.mImageView,options);
		// Re-set on every bind so a recycled row opens the goods it currently shows.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("goods_id", list.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		// 返回v对象
		return v;
	}
	class MyViewHolder {
		TextView mNameTextView;
		TextView mPriceTextView;
		TextView mShopTextView;
		ImageView mImageView;
	}
}
