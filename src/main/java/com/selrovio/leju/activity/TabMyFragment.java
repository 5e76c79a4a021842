/*
 * Shows the signed-in user's tab with avatar, nickname and a set of rows, each of which opens
 * another activity. onCreateView reads the user from AccountManager and loads the avatar through
 * Universal Image Loader, using one placeholder for loading, empty and failed images. Each row
 * gets its own anonymous click listener. onResume reads the user again and redraws the nickname
 * and avatar, so changes made elsewhere show when the tab returns.
 */
package com.selrovio.leju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.view.CircleImageView;
import com.selrovio.lezhai.R;

public class TabMyFragment extends BaseFragment implements View.OnClickListener{
	
	private CircleImageView mImageView;
	/**
	 * Built in onCreateView and reused by the avatar load in onResume, so both loads share the
	 * same placeholder and caching settings.
	 */
	private DisplayImageOptions options;
	private RelativeLayout mMyOrderLayout;
	private RelativeLayout mOrderManagerLayout;
	private RelativeLayout mBusinessLayout;
	private RelativeLayout mUserLayout;
	private RelativeLayout mQuanLayout;
	private RelativeLayout mSettingLayout;
	private RelativeLayout mMyForumLayout;
	private TextView mUserNameTextView;
	/**
	 * Set in onCreateView and read by the shop row's listener. onResume fetches its own user for
	 * the name and avatar and leaves this field as it is.
	 */
	private User user;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		setCreateView(view);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_nologin) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.user_nologin)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.user_nologin) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build();// 创建配置过得DisplayImageOption对象
		
		user = AccountManager.getManager().getUser();
		mUserLayout = (RelativeLayout) view.findViewById(R.id.usermsg);
		mQuanLayout = (RelativeLayout) view.findViewById(R.id.my_quan_layout);
		mImageView = (CircleImageView) view.findViewById(R.id.img_user_icon);
		mUserNameTextView = (TextView) view.findViewById(R.id.my_textview);
		mUserNameTextView.setText(user.getNickname());
		mMyOrderLayout = (RelativeLayout) view.findViewById(R.id.my_myorder_layout);
		mOrderManagerLayout = (RelativeLayout) view.findViewById(R.id.my_order_manager);
		mMyForumLayout = (RelativeLayout) view.findViewById(R.id.my_myforum_layout);
		mSettingLayout = (RelativeLayout) view.findViewById(R.id.my_setting_layout);
		mBusinessLayout = (RelativeLayout) view.findViewById(R.id.my_business_layout);
		// The avatar address is a fixed attachment prefix followed by the user's icon path. If the
		// path is empty or the load fails, the user_nologin drawable stays in place.
		ImageLoader.getInstance().displayImage("http://www.shop-host.example/attachs/" +
				user.getIconURL(), mImageView, options);
		mBusinessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A shop id of exactly "0" opens JoinApplyActivity. Any other value opens
				// BusinessManagerActivity. The check uses the user read in onCreateView.
				if(user.getShopid().equals("0")){
					Intent joinIntent = new Intent(v.getContext(),JoinApplyActivity.class);
					startActivity(joinIntent);
				}else {
					Intent managerIntent = new Intent(v.getContext(),BusinessManagerActivity.class);
					startActivity(managerIntent);
				}
			}
		});
		mSettingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent settingIntent = new Intent(v.getContext(),SettingActivity.class);
				startActivity(settingIntent);
			}
		});
		mMyForumLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myForumIntent = new Intent(v.getContext(),MyForumActivity.class);
				startActivity(myForumIntent);
			}
		});
		mOrderManagerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent orderManagerIntent = new Intent(v.getContext(),MyOrderManagerActivity.class);
				startActivity(orderManagerIntent);
			}
		});
		mMyOrderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myOrderIntent = new Intent(v.getContext(),MyOrderActivity.class);
				startActivity(myOrderIntent);
			}
		});
		mUserLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent userMsgIntent = new Intent(v.getContext(),UserMessageActivity.class);
				startActivity(userMsgIntent);
			}
		});
		mQuanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent quanIntent = new Intent(v.getContext(),QuanActivity.class);
				startActivity(quanIntent);
			}
		});
		return view; 
	}

	@Override
	public void onClick(View v) {
		// No id is matched here, because each row registers its own anonymous listener in
		// onCreateView.
		switch (v.getId()) {
			
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is fetched again rather than taken from the field, so a nickname or avatar
		// changed while another activity was in front appears on return. onResume also runs right
		// after the first onCreateView, so on first display the avatar load is issued twice.
		User mUser= AccountManager.getManager().getUser();
		mUserNameTextView.setText(mUser.getNickname());
		ImageLoader.getInstance().displayImage("http://www.shop-host.example/attachs/" +
				mUser.getIconURL(), mImageView, options);
	}
}
