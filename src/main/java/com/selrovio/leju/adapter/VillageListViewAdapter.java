/*
 * Lists villages by name and address, and by distance when enableLocation(true) was called.
 * Tapping a row saves its village through AccountManager and opens LoginActivity with the village
 * id as the "villageid" extra.
 */
package com.selrovio.leju.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovio.leju.activity.LoginActivity;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.lezhai.R;

import java.util.List;

public class VillageListViewAdapter extends BaseAdapter{
	
	private List<Village> list = null;
	private Activity mContext;
	/**
	 * False by default, so distances stay hidden until enableLocation(true).
	 */
	private boolean isLocationEnable;
	
	public VillageListViewAdapter(Activity mContext, List<Village> list) {
	      super();
	      this.list = list;
	      this.mContext = mContext;
	  }
	
	/**
	 * Read only in getView, so it affects rows bound after the call.
	 */
	public void enableLocation(boolean isLocationEnable) {
		this.isLocationEnable = isLocationEnable;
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
	  	MyViewHolder mHolder = null;
	  	if(view == null){
	  		mHolder = new MyViewHolder();
	  		view = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_listview, null);
	  		mHolder.mVillageNameTextView = (TextView) view.findViewById(R.id.item_homepage_villagename);
	  		mHolder.mVillageAddsTextView = (TextView) view.findViewById(R.id.item_homepage_villageaddress);
	  		mHolder.mVillageDisTextView = (TextView) view.findViewById(R.id.item_homepage_villagedis);
	  		view.setTag(mHolder);
	  	}else{
	  		mHolder = (MyViewHolder) view.getTag();
	  	}
	  	mHolder.mVillageNameTextView.setText(list.get(position).getName());
	  	mHolder.mVillageAddsTextView.setText(list.get(position).getAdds());
	  	if (isLocationEnable) {
	  		mHolder.mVillageDisTextView.setVisibility(View.VISIBLE);
	  		mHolder.mVillageDisTextView.setText(formatDistance(list.get(position).getDistance()));
		} else {
			mHolder.mVillageDisTextView.setVisibility(View.GONE);
		}
	  	
	  	// Replaced on every bind, so a recycled row opens the village at its current position.
	  	view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, LoginActivity.class);
				mIntent.putExtra("villageid", list.get(position).getId());
				// Saved before the activity starts, so it is stored before LoginActivity opens.
				AccountManager.getManager().savevillage(list.get(position));
				mContext.startActivity(mIntent);
			}
		});
	  	
	  	return view;
	 }
	
	class MyViewHolder{
		
		TextView mVillageNameTextView;
		TextView mVillageAddsTextView;
		TextView mVillageDisTextView;
		
	}
	
	/**
	 * Divides by 1000 and truncates to one decimal: 2560 gives 2.56, then 25, then 2.5; anything
	 * under 1000 gives the fixed below-one label, all in full-width brackets.
	 */
	private String formatDistance(double distance) {
		StringBuilder mStringBuilder = new StringBuilder();
		double Kilometre = distance / 1000;
		if (Kilometre < 1) {
			mStringBuilder.append("（<1公里）");
		} else {
			int value = (int)(10 * Kilometre);
			Kilometre = (double)value / 10;
			mStringBuilder.append("（" + Kilometre + "公里）");
		}
		return mStringBuilder.toString();
	}

}
