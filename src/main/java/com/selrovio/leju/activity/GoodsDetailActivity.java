/*
 * Shows one product and its shop, then passes the product on to order submission. The goods id
 * from the Intent drives a goods-detail request. mDetailHandler fills the product views and reads
 * the shop id from the Goods bean, then sends the business-detail request that mBusiDetailHandler
 * uses to show the shop's address and phone. The two requests are chained, so the shop views fill
 * only after a successful goods reply. The buy button passes whatever Goods bean the field holds
 * at the moment it is tapped.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.bean.Goods;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家子商品详情--跳转入购订单页面
 */
public class GoodsDetailActivity extends Activity{
	/**
	 * mImageView shows the product photo, and mBackImageView finishes the activity.
	 */
	private ImageView mBackImageView,mImageView;
	//点击购买
	private Button mBuyButton;
	//商家名称，商品标题；详情；价格；商家地址，；商家电话
	private TextView mTitleTextView,mDetailTextView,mPriceTextView,mPositionTextView
	,mPhoneTextView;
	//商家名称显示半透明布局
	private RelativeLayout mGoodsNameLayout;
	//点击获取到的此商品ID
	private String goodsid;
	//图片显示配置
	private DisplayImageOptions options;
	//商品bean
	private Goods goods;
	//商家bean
	Business business;
	//商家ID
	String shopid="";
	/**
	 * No request is sent until the views are bound, so a reply never finds a null view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		//获取点击的商家商品id
		goodsid = getIntent().getStringExtra("goods_id");
		//加载图片语句配置
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading)
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnFail(R.drawable.image_loading)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		mBuyButton = (Button)findViewById(R.id.btn_buygoods);
		mTitleTextView = (TextView)findViewById(R.id.goodsdetail_business);
		mDetailTextView = (TextView)findViewById(R.id.goodsdetail_content);
		mPriceTextView = (TextView)findViewById(R.id.goodsdetail_price);
		mPositionTextView = (TextView)findViewById(R.id.goodsdetail_position);
		mPhoneTextView = (TextView)findViewById(R.id.goodsdetail_phone);
		mImageView = (ImageView)findViewById(R.id.goodsdetail_img);
		//商家名称显示半透明布局
		mGoodsNameLayout = (RelativeLayout)findViewById(R.id.goodsname_layout);
		// Drawable alpha runs from 0 to 255, so 100 makes the name bar about 39% opaque.
		mGoodsNameLayout.getBackground().setAlpha(100);
		//发送参数，解析获取商品商家信息
		Map<String,Object> param = new HashMap<String,Object>();
		//赋值，参数包括：商品ID
		param.put("goods_id", goodsid);
		//发送接口，解析，mDetailHandler
		ConnectionManager.getManager().GoodsDetailRequest(param, mDetailHandler);
		//购买监听器，跳转并传递bean数据的页面
		mBuyButton.setOnClickListener(new OnClickListener() {
			// goods is set only by mDetailHandler, so the order screen gets the bean from the
			// latest successful detail reply.
			@Override
			public void onClick(View v) {
				//下个 页面
				Intent intent = new Intent(GoodsDetailActivity.this,SubmitOrderActivity.class);
				//bundle
				Bundle bundle = new Bundle();
				//传递参数，商品bean
				bundle.putSerializable("goods", goods);
				// The Goods bean goes by Serializable under the key "goods", and
				// SubmitOrderActivity reads it back under that key.
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		//返回键
		//获取并设置返回键ID
		mBackImageView = (ImageView)findViewById(R.id.image_back);
		//监听事件
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//结束
				finish();
			}
		});
	}
	//详情解析，接口数据获取
	private Handler mDetailHandler = new Handler(){
		// Replies come here on the main thread, because the Handler is built while the activity is
		// constructed.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				@SuppressWarnings("unchecked")
				//获取map
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// A null "goods" entry ends handling silently, so the views keep their layout
				// defaults and no shop request is made.
				if (map.get("goods") != null) {
					//获取商品bean
					goods = (Goods)map.get("goods");
					//显示价格
					mPriceTextView.setText(goods.getPrice()+"元");
					//显示标题
					mTitleTextView.setText(goods.getTitle());
					//显示详情
					mDetailTextView.setText(goods.getDetail());
					//显示图片
					ImageLoader.getInstance().displayImage("http://www.shop.example/attachs/" + goods.getPhotoURL(), mImageView, options);
					//获取商家ID
					shopid = goods.getShopid();
					//更新商家信息
					Map<String, Object> businessParam = new HashMap<String, Object>();
					// shopid comes from the reply just parsed. Sending the request here instead of
					// in onCreate is what keeps the shop id known before the request goes out.
					businessParam.put("shop_id", shopid);
				// The second request starts only from this branch, so a failed or empty goods
				// reply also leaves the address and phone blank.
				ConnectionManager.getManager().BusinessDetailRequest(businessParam, mBusiDetailHandler);
				}
			}else{
				//网络异常
				Toast.makeText(GoodsDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		};
	};
	//商家详情，解析接口
	private Handler mBusiDetailHandler = new Handler(){
		// Fills only the shop's address and phone; the title shown comes from the goods reply.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				@SuppressWarnings("unchecked")
				//获取map
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// When "business" is null, the address and phone views stay unchanged and no toast
				// is shown.
				if (map.get("business") != null) {
					//bean
					business = (Business)map.get("business");
					Log.i("Log.i", "business---------" + business);
					//显示地址
					mPositionTextView.setText(business.getAdds());
					//显示电话
					mPhoneTextView.setText(business.getPhone());
				}
			}else{
				//网络异常
				Toast.makeText(GoodsDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
