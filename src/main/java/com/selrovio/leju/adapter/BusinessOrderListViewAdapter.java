/*
 * Binds a list of business orders to list rows, one row per order. Each row shows the order
 * number, title, total price, formatted creation time, quantity, a remote image and a
 * payment-status label. Tapping a row opens the goods detail screen for that order's goods id.
 * Orders with status "1" also show an extra view; tapping it sends a confirm request with the
 * current user's id, token and the order id. The shared handler then shows the server's reply as a
 * toast. Rows are recycled through a view holder kept in the row view's tag.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.activity.GoodsDetailActivity;
import com.selrovio.leju.bean.BusinessOrder;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户订单列表的adapter
 */
public class BusinessOrderListViewAdapter extends BaseAdapter {
	/**
	 * Only the reference is stored, so getCount and getView read the caller's list as it stands at
	 * each call.
	 */
	private List<BusinessOrder> list;
	private Context mContext;
	private DisplayImageOptions options;
	/** 构造器 **/
	public BusinessOrderListViewAdapter(Context context,
			List<BusinessOrder> list) {
		super();
		this.list = list;
		mContext = context;
		// The loading placeholder is also used for an empty URI, and a separate failure image is
		// used on error. Images are cached in memory and on disk, and EXIF orientation is applied.
		options =  new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading) // resource or
														// drawable
		.showImageForEmptyUri(R.drawable.image_loading) // resource or
														// drawable
		.showImageOnFail(R.drawable.image_fail) // resource or drawable
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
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
		// The position doubles as the id, so ids change whenever the list order changes.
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
					R.layout.item_businessorder_list, null);
			// 给holder.mXXXTextView赋值
			holder.mOrderNumTextView = (TextView) v
					.findViewById(R.id.businessorder_order_num);
			holder.mPriceTextView = (TextView) v
					.findViewById(R.id.text_order_price);
			holder.mNumTextView = (TextView) v
					.findViewById(R.id.text_order_num);
			holder.mTimeTextView = (TextView) v
					.findViewById(R.id.text_order_time);
			holder.mIfPayTextView = (TextView) v
					.findViewById(R.id.myorder_ifpay);
			holder.mAllTextView = (TextView) v
					.findViewById(R.id.myorder_all);
			holder.mOrderNameTextView = (TextView) v
					.findViewById(R.id.text_order_name);
			holder.mImageView = (ImageView) v
					.findViewById(R.id.img_order_icon);
			// 给v设置holder
			v.setTag(holder);
		} else {
			// v!=null时，说明已经不是该item第一次显示，所以holder直接取得v的内容赋值就行了，不用给v重新设置holder
			holder = (MyViewHolder) v.getTag();
		}
		// A recycled row may still show this view from a paid order, so it is hidden first; only
		// status "1" makes it visible again.
		holder.mAllTextView.setVisibility(View.GONE);
		// Status must be non-null. "0" shows awaiting payment and "1" shows paid; every other
		// value is shown as consumption confirmed.
		if (list.get(position).getStatus().equals("0")) {
			holder.mIfPayTextView.setText("等待付款");
		} else if (list.get(position).getStatus().equals("1")){
			holder.mIfPayTextView.setText("已付款");
			holder.mAllTextView.setVisibility(View.VISIBLE);
		} else {
			holder.mIfPayTextView.setText("已确认消费");
		}
		holder.mOrderNumTextView.setText("订单号：" + list.get(position).getOrderId());
		holder.mOrderNameTextView.setText(list.get(position).getTitle());
		holder.mPriceTextView.setText("总价格：" + list.get(position).getTotalPrice());
		// createTime must be a decimal string of a long; a null or non-numeric value makes
		// parseLong throw NumberFormatException.
		String orderTime = TimeUtils.getDateTimeToString(Long.parseLong(list.get(position).getCreateTime()));
		holder.mTimeTextView.setText("订单日期：" + orderTime);
		holder.mNumTextView.setText("数量：" + list.get(position).getNum());
		// The photo path is appended to a fixed attachment base URL.
		ImageLoader.getInstance().displayImage("http://www.attach-host.example/attachs/" + list.get(position).getPhotoUrl(), holder.mImageView,options);
		// A new listener is set on every bind, so the captured position matches the item now shown
		// in this recycled row.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,GoodsDetailActivity.class);
				intent.putExtra("goods_id", list.get(position).getGoodsId());
				mContext.startActivity(intent);
			}
		});
		// getUser() is dereferenced directly, so tapping this view with no logged-in user throws
		// NullPointerException.
		holder.mAllTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = AccountManager.getManager().getUser();
				HashMap<String, Object> mHashMap = new HashMap<String, Object>();
				mHashMap.put("uid", user.getId());
				mHashMap.put("token", user.getToken());
				mHashMap.put("order_id", list.get(position).getOrderId());
				ConnectionManager.getManager().ConfirmBusinessOrderRequest(mHashMap, handler);
			}
		});
		
		
		return v;
	}

	class MyViewHolder {
		TextView mNumTextView;
		TextView mIfPayTextView;
		TextView mOrderNumTextView, mPriceTextView, mTimeTextView;
		TextView mAllTextView;
		TextView mOrderNameTextView;
		ImageView mImageView;
	}
	/**
	 * Expects the clicked view's tag to be an Integer row position; otherwise the cast fails. It
	 * builds the same confirm request as the listener set in getView.
	 */
	OnClickListener consumeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			BusinessOrder order = list.get(position);
			User user = AccountManager.getManager().getUser();
			HashMap<String, Object> mHashMap = new HashMap<String, Object>();
			mHashMap.put("uid", user.getId());
			mHashMap.put("token", user.getToken());
			mHashMap.put("order_id", order.getOrderId());
			ConnectionManager.getManager().ConfirmBusinessOrderRequest(mHashMap, handler );
		}
	};
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter. All rows'
	 * confirm requests report back through this one instance.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			Map <String , Object > map;
			// Code 1001 carries a map whose "info" entry is shown as is. Every other code is
			// reported as a network error.
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS)
			{
				// Assumes that on success obj is a HashMap holding a String under "info".
				map = (HashMap <String , Object >)msg.obj;
				String info = (String) map.get("info");
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(mContext, "网络异常，请重试~",
						Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};
}
