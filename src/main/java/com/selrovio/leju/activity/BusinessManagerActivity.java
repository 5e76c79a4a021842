/*
 * Merchant home screen. It reads the signed-in user's shop id and requests that shop's details
 * through the same call the shop detail page uses. On success it fills in the name, address and
 * icon, and a failed request shows a network-error toast. Four menu rows open the shop info,
 * order-grabbing, order and goods screens. Each is started with no extras, so none of them
 * receives the shop id from here.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.Map;

public class BusinessManagerActivity extends Activity {
	private RelativeLayout mBusinessLayout;
	private RelativeLayout mQiangLayout;
	private RelativeLayout mGoodsLayout;
	private RelativeLayout mMyorderLayout;
	private ImageView mIconImageView;
	private TextView mNameTextView;
	private TextView mAddrTextView;
	private DisplayImageOptions options;
	private Business business;
	
	/**
	 * Handled on the main thread. A success without a "business" entry leaves the header blank and
	 * business null.
	 */
	private Handler mDetailHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if(map.get("business") != null){
					business = (Business) map.get("business");
					mAddrTextView.setText(business.getAdds());
					mNameTextView.setText(business.getName());
					// Uses the same attachment path as the detail page. The options show
					// user_nologin while loading, for an empty URI and on failure.
					ImageLoader.getInstance().displayImage("http://www.shop-images.example/attachs/" + business.getUrlPhoto(),
							mIconImageView, options);
				}
			}
			else{
				Toast.makeText(BusinessManagerActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_manager);
		// Built before the request goes out, so the handler finds the options ready.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_nologin)
				.showImageForEmptyUri(R.drawable.user_nologin).showImageOnFail(R.drawable.user_nologin)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();	
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mBusinessLayout = (RelativeLayout) findViewById(R.id.businessmsg);
		mGoodsLayout = (RelativeLayout) findViewById(R.id.my_goods_layout);
		mMyorderLayout = (RelativeLayout) findViewById(R.id.my_myorder_layout);
		mQiangLayout =(RelativeLayout) findViewById(R.id.my_qiang_layout);
		mIconImageView = (ImageView) findViewById(R.id.busimanager_image);
		mNameTextView = (TextView) findViewById(R.id.busimanager_text_name);
		mAddrTextView = (TextView) findViewById(R.id.busimanager_addr);
		
		User user = AccountManager.getManager().getUser();
		// This shop id is the only input to the detail request; no uid or token is sent with it.
		String shopid = user.getShopid();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shop_id", shopid);
		ConnectionManager.getManager().BusinessDetailRequest(map, mDetailHandler);
		
		//商户信息
		mBusinessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessManagerActivity.this, BusinessMsgActivity.class);
				startActivity(intent);
			}
		});
		//智能抢单
		mQiangLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessManagerActivity.this, QiangMsgActivity.class);
				startActivity(intent);
			}
		});
		
		//我的订单
		mMyorderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Started without extras, so the order screen gets nothing about the shop from
				// here.
				Intent intent = new Intent(BusinessManagerActivity.this, BusinessOrderActivity.class);
				startActivity(intent);
			}
		});
		
		//我的商品
		mGoodsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The goods screen fetches by the user's own id and token, so it shows this
				// merchant's goods without needing extras.
				Intent intent = new Intent(BusinessManagerActivity.this, BusinessGoodsActivity.class);
				startActivity(intent);
			}
		});
		
	}
}
