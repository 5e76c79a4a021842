/*
 * Lists a merchant's own goods and lets the merchant put each one on or off the shelf. getView
 * fills a row from a MerchantGoods item, where a closed value of "1" means off the shelf, and
 * stores the row position in its holder. Tapping the row opens GoodsDetailActivity for that goods
 * id. Tapping the toggle text runs upOffListener, which requests the opposite state. The
 * UpOffHandler made for that tap then writes the new state into the item and, if the row still
 * shows it, into the texts.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.activity.GoodsDetailActivity;
import com.selrovio.leju.bean.MerchantGoods;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.List;

public class BusinessGoodsListViewAdapter extends BaseAdapter {

	private Activity mContext;
	private List<MerchantGoods> list;
	private DisplayImageOptions options;

	public BusinessGoodsListViewAdapter(Activity mContext,
			List<MerchantGoods> list) {
		this.list = list;
		this.mContext = mContext;
		// Loading and empty URIs show the loading image and errors show the fail image; images are
		// cached in memory and on disk.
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
	public View getView(final int position, View view, ViewGroup parent) {
		MyViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new MyViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_business_goods_list, null);
			viewHolder.mNameTextView = (TextView) view
					.findViewById(R.id.text_goods_name);
			viewHolder.mPriceTextView = (TextView) view
					.findViewById(R.id.text_business_goods_price);
			// 已售数量
			viewHolder.mNumTextView = (TextView) view
					.findViewById(R.id.text_business_num);
			viewHolder.mStatusTextView = (TextView) view
					.findViewById(R.id.text_businessgoods_status);
			viewHolder.mIfUpTextView = (TextView) view
					.findViewById(R.id.text_business_ifup);
			viewHolder.mImageView = (ImageView) view
					.findViewById(R.id.img_goods_icon);
			view.setTag(viewHolder);

		} else {
			viewHolder = (MyViewHolder) view.getTag();
		}
		// The holder keeps the current position so the toggle click resolves the item this row shows
		// now.
		viewHolder.position = position;
		MerchantGoods data = list.get(position);
		viewHolder.mNameTextView.setText(data.getTitle());
		viewHolder.mPriceTextView.setText(data.getPrice());
		// Sold count with a fixed prefix, so a num of 12 reads 已售：12.
		viewHolder.mNumTextView.setText("已售：" + data.getNum());
		ImageLoader.getInstance().displayImage("http://www.shop-host.example/attachs/" + list.get(position).getPhotoURL(), viewHolder.mImageView,
				options);
		// Only the exact string "1" counts as off the shelf; "0" or any other value shows as on
		// the shelf with a take-down action.
		if (data.getClosed().equals("1")) {
			viewHolder.mStatusTextView.setText("已下架");
			viewHolder.mIfUpTextView.setText("上架");
		} else {
			viewHolder.mStatusTextView.setText("已上架");
			viewHolder.mIfUpTextView.setText("下架");
		}
		// 需要拿到商品的ID
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("goods_id", list.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		// One listener serves every row, so the holder is put on the toggle view for the listener
		// to find the row's position.
		viewHolder.mIfUpTextView.setTag(viewHolder);
		viewHolder.mIfUpTextView.setOnClickListener(upOffListener);
		return view;
	}

	/**
	 * 上下架点击事件
	 */
	View.OnClickListener upOffListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyViewHolder holder = (MyViewHolder) v.getTag();
			MerchantGoods good = list.get(holder.position);
			// Asks for the opposite of the current closed value. Local state changes only after
			// UpOffHandler gets a success reply.
			String closed = "1";
			// For example, an item with closed "1" asks for "0", and any other value asks for "1".
			if (good.getClosed().equals("1")) {
				closed = "0";
			} else {
				closed = "1";
			}
			User user = AccountManager.getManager().getUser();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("uid", user.getId());
			map.put("token", user.getToken());
			map.put("closed", closed);
			map.put("goods_id", good.getId());
			map.put("shop_id", user.getShopid());
			// Each request gets its own handler bound to this row's holder and the state it asks for.
			ConnectionManager.getManager().UpOffGoodsRequest(map,
					new UpOffHandler(holder, closed));
		}
	};

	class MyViewHolder {
		TextView mNameTextView;

		TextView mPriceTextView;

		TextView mNumTextView;

		TextView mStatusTextView;

		TextView mIfUpTextView;

		ImageView mImageView;
		/**
		 * Rewritten on each bind; read by upOffListener and compared by UpOffHandler to tell
		 * whether the row was reused.
		 */
		int position;
	}

	/**
	 * Handles one toggle reply. On 1001 it sets the state asked for on the item tapped, and rewrites
	 * both texts to match while the holder still shows that item.
	 */
	private class UpOffHandler extends Handler {
		private MyViewHolder targetHolder;
		/**
		 * Copied at request time, because the holder's own position changes if the row is rebound
		 * before the reply.
		 */
		private int position;
		private String closed;

		public UpOffHandler(MyViewHolder holder, String closed) {
			targetHolder = holder;
			position = holder.position;
			this.closed = closed;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				// Uses the copied position, so the tapped item is updated even when its row now
				// shows another item.
				MerchantGoods good = list.get(position);
				if (closed.equals("0")) {
					// 上架
					good.setClosed("0");
					// Example: the toggle is tapped at position 3, and the row is scrolled and
					// rebound to position 9 before the reply; the texts are left alone, and item 3
					// shows its new state when it is next bound.
					if (targetHolder.position == position) {
						targetHolder.mStatusTextView.setText("已上架");
						targetHolder.mIfUpTextView.setText("下架");
					}
					Toast.makeText(mContext, "上架成功", Toast.LENGTH_SHORT).show();
				} else {
					good.setClosed("1");
					if (targetHolder.position == position) {
						targetHolder.mStatusTextView.setText("已下架");
						targetHolder.mIfUpTextView.setText("上架");
					}
					Toast.makeText(mContext, "下架成功", Toast.LENGTH_SHORT).show();
				}
			} else {
				// On any other code the item keeps its old closed value.
				Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	}
	
}
