/*
 * Shows a list of Order objects as item_myorder_list rows and starts payment for unpaid orders.
 * getView fills each row through MyViewHolder. For status 0 it makes the pay label active, and a
 * tap sends the order id to ConnectionManager.PayOrderRequest with mDetailHandler as the callback.
 * When that handler gets a success reply with status 1, it keeps the returned message in charge
 * and starts the app's WXPayEntryActivity for a result under REQUEST_CODE_PAYMENT. The adapter is
 * not an activity, so the host Activity must pass its own onActivityResult call on to this class's
 * onActivityResult, which shows the outcome through showMsg.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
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
import com.selrovio.leju.bean.Order;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.lezhai.R;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderListViewAdapter extends BaseAdapter {
	private List<Order> list;

	private Activity mContext;
	private DisplayImageOptions options;

	public MyOrderListViewAdapter(Activity context, List<Order> list) {
		this.list = list;
		this.mContext = context;

		// The loading and empty-URI cases both show image_loading, and a failed load shows
		// image_fail. Images are cached in memory and on disk, and EXIF orientation is applied.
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
		MyViewHolder holder;
		// A null v means there is no row to reuse, so one is inflated and its views are looked up
		// once into a holder stored as the tag. Otherwise the reused row's tag gives those views
		// back.
		if (v == null) {
			holder = new MyViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_myorder_list, null);
			holder.mShopNameTextView = (TextView) v
					.findViewById(R.id.myorder_shopname);
			holder.mPriceTextView = (TextView) v
					.findViewById(R.id.text_order_price);
			holder.mNumTextView = (TextView) v
					.findViewById(R.id.text_order_num);
			holder.mTimeTextView = (TextView) v
					.findViewById(R.id.text_order_time);
			holder.mIfPayTextView = (TextView) v
					.findViewById(R.id.myorder_ifpay);
			holder.mAllTextView = (TextView) v.findViewById(R.id.myorder_all);
			holder.mOrderNameTextView = (TextView) v
					.findViewById(R.id.text_order_name);
			holder.mImageView = (ImageView) v.findViewById(R.id.img_order_icon);
			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}
		holder.mOrderNameTextView.setText(list.get(position).getGoodsname());
		holder.mShopNameTextView.setText(list.get(position).getShopname());
		holder.mPriceTextView.setText("￥" + list.get(position).getPrice());
		holder.mNumTextView.setText("数量：" + list.get(position).getNum());
		String time = TimeUtils.getDateTimeToString(list.get(position).getTime());
		holder.mTimeTextView.setText("日期：" + time);
		// Status 0 is the only state that shows the pay label. 1, 2 and 3 each have their own
		// label, and any other value, negative ones included, falls through to the last label.
		// Every branch sets the pay label's visibility, so a reused row never keeps the pay label
		// of another order.
		if (list.get(position).getStatus() == 0) {
			holder.mIfPayTextView.setText("未付款");
			holder.mAllTextView.setVisibility(View.VISIBLE);
			// The listener reads list.get(position) when tapped, not when bound, so it sends the
			// id of whatever order is at that index at that moment.
			holder.mAllTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("order_id", list.get(position).getId());
					ConnectionManager.getManager().PayOrderRequest(params,
							mDetailHandler);

				}
			});
		} else if (list.get(position).getStatus() == 1) {
			holder.mIfPayTextView.setText("已付款");
			holder.mAllTextView.setVisibility(View.GONE);
		} else if (list.get(position).getStatus() == 2) {
			holder.mIfPayTextView.setText("商家确认中");
			holder.mAllTextView.setVisibility(View.GONE);
		} else if (list.get(position).getStatus() == 3) {
			holder.mIfPayTextView.setText("配送中");
			holder.mAllTextView.setVisibility(View.GONE);
		} else {
			holder.mIfPayTextView.setText("已完成订单");
			holder.mAllTextView.setVisibility(View.GONE);
		}

		// The photo URL is a fixed attachment base followed directly by getURLPhoto(), with no
		// separator added.
		ImageLoader.getInstance().displayImage(
				"http://www.shop-files.example/attachs/"
						+ list.get(position).getURLPhoto(), holder.mImageView,
				options);

		// A listener, even an empty one, makes the row clickable, so taps on the row itself stop
		// here and do nothing.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return v;
	}

	class MyViewHolder {

		TextView mShopNameTextView;
		TextView mPriceTextView;
		TextView mNumTextView;
		TextView mTimeTextView;
		TextView mIfPayTextView;
		TextView mAllTextView;
		TextView mOrderNameTextView;
		ImageView mImageView;

	}

	/**
	 * Ties the launch in mDetailHandler to the check in onActivityResult; both must see the same
	 * value.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private String charge = new String();
	/**
	 * With no Looper argument, the handler runs on the thread that created the adapter. A success
	 * message must carry a Map whose status is an Integer, since a missing status fails on
	 * unboxing. Status values other than 1 end silently, and any other what shows the network
	 * error toast.
	 */
	private Handler mDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				int status = (Integer) map.get("status");
				if (status == 1) {
					charge = (String) map.get("message");
					Toast.makeText(mContext, "正在启动支付方式……………",
							Toast.LENGTH_SHORT).show();
					// The target is packageName + ".wxapi.WXPayEntryActivity", so that activity
					// must exist in the app's own package; the charge string is its only extra.
					Intent intent = new Intent();
					String packageName = mContext.getPackageName();
					ComponentName componentName = new ComponentName(
							packageName, packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
					mContext.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}
			} else {
				Toast.makeText(mContext, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 获得支付结果并显示
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; other results return with no message. In
		// that case data and its extras must be present, as they are read without a null check.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");

				UPPayAssistEx.installUPPayPlugin(mContext);

				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				showMsg(result, errorMsg, extraMsg);

			}
		}
	}

	/**
	 * Adds each non-empty message to the title on its own line. For example, title "fail", msg1 ""
	 * and msg2 "timeout" give "fail\ntimeout". The OK button has no listener, so it only closes
	 * the dialog.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

}
