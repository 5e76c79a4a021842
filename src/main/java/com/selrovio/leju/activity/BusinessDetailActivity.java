/*
 * Shows one shop's details. onCreate logs into the Easemob chat service with the user's chat
 * credentials, wires the views, and requests the shop by the "businessid" extra. mDetailHandler
 * then fills in the name, address, phone, rating, review count, intro and photo from the returned
 * Business, and stores values in fields that the click handlers read. The call, reviews, chat and
 * goods entries respond straight away, whereas the address entry gets its listener only once the
 * detail has arrived.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class BusinessDetailActivity extends Activity {
	private TextView mAddsTextView;
	private TextView mNameTextView;
	private TextView mPhoneTextView;
	private TextView mContentTextView;
	private ImageView mImageView;
	private RelativeLayout mPhoneLayout;
	private String phone;
	private RatingBar ratingBar;
	private TextView mHaoPingTextView;
	private TextView mPingFenTextView;
	private RelativeLayout mAssessLayout;
	private RelativeLayout mMessageLayout;
	private DisplayImageOptions options;
	private RelativeLayout mGoodsLayout;//商品
	private String shopid;
	private RelativeLayout mAddressLayout;
	private Business business;
	
	/**
	 * Runs on the main thread. A success message without a "business" entry changes nothing, and
	 * any other message type shows a network-error toast.
	 */
	private Handler mDetailHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if(map.get("business") != null){
					business = (Business) map.get("business");
					Log.i("Log.i", "business---------"+business);
					mAddsTextView.setText(business.getAdds());//地址
					mNameTextView.setText(business.getName());//商家名称
					mPhoneTextView.setText(business.getPhone());//电话
					// The rating string is parsed twice: as a float for the star bar and as a
					// Double for the score label.
					ratingBar.setRating(Float.parseFloat(business.getRating()));//评分
					phone = business.getPhone();//电话
					mContentTextView.setText(business.getContent());//简介
					Double rating = Double.parseDouble(business.getRating());
					// The pattern ".0" keeps one decimal and requires no integer digit, so "4.36"
					// shows "4.4分" and "0.5" shows ".5分".
					DecimalFormat ratingFormat= new DecimalFormat(".0");    
					mPingFenTextView.setText(ratingFormat.format(rating)+"分");//评分
					mHaoPingTextView.setText(business.getCount()+"人评价");//评价人数
					// The URL is the fixed attachment path plus the shop's photo name. Per
					// options, loading, empty and failed loads all show image_loading.
					ImageLoader.getInstance().displayImage("http://www.shop-images.example/attachs/"+business.getUrlPhoto(), 
							mImageView, options);
					// Attached here rather than in onCreate, so the map screen is reachable only
					// once business is set.
					initAddressListener();
				}
			}
			else{
				Toast.makeText(BusinessDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_detail);
		// Built in onCreate, before the request goes out, so the handler finds options ready when
		// the response is processed later on the main thread.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();	
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//环信登录
		User user = AccountManager.getManager().getUser();
		// Only a failed login has a visible effect, a toast. Success and progress callbacks do
		// nothing.
		EMChatManager.getInstance().login(user.getHxId(),user.getHxPassword(),new EMCallBack() {//回调
        	@Override
        	public void onSuccess() {
        	}
        	
        	@Override
        	public void onProgress(int progress, String status) {
        		
        	}
        	
        	@Override
        	public void onError(int code, final String message) {
        		// Posted to the UI thread so the toast is shown from there, whichever thread
        		// delivers the callback.
        		runOnUiThread(new Runnable() {
        			public void run() {
        			Toast.makeText(getApplicationContext(), "聊天登录失败", Toast.LENGTH_SHORT).show();
        			}
        		});
        	}
        });
		
		mAssessLayout = (RelativeLayout) findViewById(R.id.buss_assess_layout);
		mMessageLayout =(RelativeLayout) findViewById(R.id.buss_message_layout);
		mGoodsLayout = (RelativeLayout) findViewById(R.id.buss_goods_layout);
		mPhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		mAddressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		mAddsTextView = (TextView) findViewById(R.id.business_adds_textview);
		mNameTextView = (TextView) findViewById(R.id.business_name_textview);
		mPhoneTextView = (TextView) findViewById(R.id.business_phone_textview);
		mContentTextView = (TextView) findViewById(R.id.business_content_textview);
		mImageView = (ImageView) findViewById(R.id.businessdetail_img);
		shopid = getIntent().getStringExtra("businessid");
		ratingBar = (RatingBar) findViewById(R.id.average_rating_bar);
		mHaoPingTextView = (TextView) findViewById(R.id.busi_haoping);
		mPingFenTextView = (TextView) findViewById(R.id.busi_pingfen);
		// A value of 100 out of 255 makes the name's background roughly 39% opaque.
		mNameTextView.getBackground().setAlpha(100);//0~255透明度值 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shop_id", shopid);
		// The response arrives later through mDetailHandler. Until then, business and phone stay
		// null.
		ConnectionManager.getManager().BusinessDetailRequest(map, mDetailHandler);
		
		//拨打电话
		mPhoneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials whatever phone value was last loaded. The flag starts the dialer in a new
				// task.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		//进入评价
		mAssessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 商家详情尚未加载完成
				if (business == null) {
					return;
				}
				Intent i = new Intent(BusinessDetailActivity.this, AssessActivity.class);
				i.putExtra("shopid", shopid);
				i.putExtra("haoping", business.getHaoping());
				i.putExtra("num", business.getCount());
				startActivity(i);
			}
		});
		
		//联系商家
		mMessageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusinessDetailActivity.this, NewCharActivity.class);
				// The chat partner id comes from the "businesshx" extra of the intent that opened
				// this screen, not from the loaded detail.
				i.putExtra("userId", getIntent().getExtras().getString("businesshx"));
				BusinessDetailActivity.this.startActivity(i);
			}
		});
		
		//进入商品
		mGoodsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusinessDetailActivity.this, GoodsListActivity.class);
				// The goods list receives only the shop id.
				i.putExtra("shopid", shopid);
				startActivity(i);
			}
		});
	}
	
	protected void initAddressListener() {	
		mAddressLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// business is set by the time this runs, because the listener is attached only
				// after the detail loads.
				Intent intent = new Intent(BusinessDetailActivity.this, BusinessMapActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("address", business.getAdds());
				intent.putExtra("add_lat", business.getLat());
				intent.putExtra("add_lng", business.getLng());
				startActivity(intent);
			}
		});
		
	}
}
