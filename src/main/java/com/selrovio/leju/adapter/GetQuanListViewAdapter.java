/*
 * Lists coupons with name, price, validity text and an expired marker. Each row has a button that
 * claims the coupon for the logged-in user. The button sends uid, token and the coupon id through
 * ConnectionManager, and the reply arrives at mHandler. The handler shows a fixed success toast
 * when status is 1 and the server's message otherwise. Any other message code is ignored.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.bean.Quan;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetQuanListViewAdapter extends BaseAdapter{
	private List<Quan> list;
	private Activity mContext;
	/**
	 * Written only by mHandler, where it holds the "message" text of the latest reply.
	 */
	private String toastString;
	public GetQuanListViewAdapter(Activity context,List<Quan> list) {
		super();
		this.list=list;
		mContext = context;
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
			v = LayoutInflater.from(mContext).inflate(R.layout.item_quan_list, null);
			holder.mNameTextView = (TextView) v.findViewById(R.id.text_quan_name);
			holder.mPriceTextView = (TextView) v
					.findViewById(R.id.text_quan_price);
			holder.mStatusTextView = (TextView) v
					.findViewById(R.id.text_quan_status);
			holder.mTimeTextView = (TextView) v
					.findViewById(R.id.text_quan_time);
			holder.mImageView = (ImageView) v
					.findViewById(R.id.img_quan_icon);
			holder.button = (Button) v.findViewById(R.id.quan_btn);
			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}
		// Logs the price of every row each time it is bound.
		Log.i("Log.i", "  " + list.get(position).getPrice());
		holder.mNameTextView.setText(list.get(position).getName());
		holder.mPriceTextView.setText(list.get(position).getPrice());
		// Status must be non-null. Only "0" writes a status text, marking the coupon expired; any
		// other status clears the text a recycled row had.
		if (list.get(position).getStatus().equals("0")) {
			holder.mStatusTextView.setText("状态：已过期");
		} else {
			holder.mStatusTextView.setText("");
		}
		holder.mTimeTextView.setText("有效期："+list.get(position).getTime());
		
		// Re-set on every bind so the captured position refers to the coupon now shown in this
		// recycled row.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getUser() is dereferenced directly, so pressing the button with no logged-in
				// user throws NullPointerException.
				User user = AccountManager.getManager().getUser();
				Map<String, Object> mHashMap = new HashMap<String, Object>();
				mHashMap.put("uid", user.getId());
				mHashMap.put("token", user.getToken());
				mHashMap.put("security_id",list.get(position).getId());
				ConnectionManager.getManager().GetQuanRequest(mHashMap, mHandler);
			}
		});
		return v;
		
		
	}
	/**
	 * Only the success code is handled. A failed connection shows no toast, so the user gets no
	 * feedback.
	 */
	private Handler mHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			Map <String , Object > map;
			int status;
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS)
			{
				map = (Map <String , Object >)msg.obj;
				// "status" must be present as an Integer; a missing key unboxes null and throws
				// NullPointerException.
				status = (Integer)map.get("status");
				toastString  = (String) map.get("message");
				if (status==1) {
					Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	class MyViewHolder {
		TextView mNameTextView;
		TextView mPriceTextView;
		TextView mStatusTextView;
		TextView mTimeTextView;
		ImageView mImageView;
		Button button;
	}
}
