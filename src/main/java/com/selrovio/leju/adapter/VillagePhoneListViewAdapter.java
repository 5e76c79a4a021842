/*
 * Binds a list of PhoneNumber entries to rows showing a name, a number and a phone icon. getView
 * reuses a MyViewHolder kept in the row's tag, and the icon's click listener opens the dialer with
 * the row's number.
 */
package com.selrovio.leju.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovio.leju.bean.PhoneNumber;
import com.selrovio.lezhai.R;

import java.util.List;

/**
 * The village phone book: each row shows a name and its number, and the phone icon opens the
 * dialer with that number.
 */
public class VillagePhoneListViewAdapter extends BaseAdapter {
	private List<PhoneNumber> list;
	private Context mContext;

	public VillagePhoneListViewAdapter(Context context, List<PhoneNumber> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must not be null, because its size is read without a check.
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
		// A new row is inflated only when no recycled view is passed in.
		if (v == null) {
			holder = new MyViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_phone_listview, parent, false);
			holder.mNameTextView = (TextView) v.findViewById(R.id.textview_phone_name);
			holder.mPhoneTextView = (TextView) v.findViewById(R.id.phone);
			holder.mPhoneImageView = (ImageView) v.findViewById(R.id.img_phone);
			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}
		holder.mNameTextView.setText(list.get(position).getName());
		holder.mPhoneTextView.setText(list.get(position).getPhonenum());
		// The listener is replaced on every bind so a recycled row dials its current number.
		holder.mPhoneImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_DIAL only fills the number into the dialer, so no call permission is
				// needed. The intent has no FLAG_ACTIVITY_NEW_TASK, so mContext must be an
				// Activity for startActivity to succeed.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + list.get(position).getPhonenum()));
				mContext.startActivity(intent);
			}
		});
		return v;
	}

	class MyViewHolder {
		TextView mNameTextView;
		TextView mPhoneTextView;
		ImageView mPhoneImageView;
	}
}
