/*
 * Shows a home-life screen with six category tiles and a business list loaded from the server.
 * onCreate binds the views and sends the business-list request with no parameters.
 * mBusinessListHandler takes the reply on the main thread, builds an adapter over the returned
 * list and sets it on the list view. Each tile opens the same business list screen, and the back
 * image finishes the activity.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selrovio.leju.adapter.BusinessGoodListViewAdapter;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.ExamDetailListView;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 居家生活
 */
public class ForumLifeActivity extends Activity{
	/**
	 * Custom list view; it has no adapter until the business-list reply arrives.
	 */
	private ExamDetailListView mListView;
	//列表
	private List<Business> mList;
	//适配器
	private BusinessGoodListViewAdapter adapter;
	//返回
	private ImageView mBackImageView,mLifeImageView,mHouseImageView,mCarImageView,mPetImageView,
	mHealthImageView,mEDUImageView;
	//六个按钮布局
	private LinearLayout mlifeLayout,mjiaLayout,mcarLayout,mpetLayout,mjianLayout;
	/**
	 * Sixth tile layout; it is handled exactly like the other five.
	 */
	private LinearLayout mjiaoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_life);
		//获取listview
		mListView = (ExamDetailListView)findViewById(R.id.life_list);
		//获取各按钮ID
		mLifeImageView = (ImageView)findViewById(R.id.life_life);
		mHouseImageView = (ImageView)findViewById(R.id.life_house);
		mCarImageView = (ImageView)findViewById(R.id.life_car);
		mPetImageView = (ImageView)findViewById(R.id.life_pet);
		mHealthImageView = (ImageView)findViewById(R.id.life_health);
		mEDUImageView = (ImageView)findViewById(R.id.life_edu);
		//获取各按钮布局ID
		mlifeLayout = (LinearLayout)findViewById(R.id.life_shenghuo);
		mjiaLayout = (LinearLayout)findViewById(R.id.life_jiazheng);
		mcarLayout = (LinearLayout)findViewById(R.id.life_qiche);
		mpetLayout = (LinearLayout)findViewById(R.id.life_chongwu);
		mjianLayout = (LinearLayout)findViewById(R.id.life_jiankang);
		mjiaoLayout = (LinearLayout)findViewById(R.id.life_jiaoyu);
		//各按钮监听事件
		mlifeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//下个页面
				Intent intent = new Intent(ForumLifeActivity.this, BusinessListActivity.class);
				startActivity(intent);
			}
		});
		// Every tile's listener builds the same Intent with no extras, so BusinessListActivity
		// cannot tell which category was tapped.
		mjiaLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//下个页面
				Intent intent = new Intent(ForumLifeActivity.this, BusinessListActivity.class);
				startActivity(intent);
			}
		});
		mcarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//下个页面
				Intent intent = new Intent(ForumLifeActivity.this, BusinessListActivity.class);
				startActivity(intent);
			}
		});
		mpetLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//下个页面
				Intent intent = new Intent(ForumLifeActivity.this, BusinessListActivity.class);
				startActivity(intent);
			}
		});
		mjianLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//下个页面
				Intent intent = new Intent(ForumLifeActivity.this, BusinessListActivity.class);
				startActivity(intent);
			}
		});
		mjiaoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//下个页面
				Intent intent = new Intent(ForumLifeActivity.this, BusinessListActivity.class);
				startActivity(intent);
				
			}
		});
		//获取数据：商家列表
		ConnectionManager.getManager().BusinessListRequest(null, mBusinessListHandler);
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
	//商家信息列表接口获取，解析
		private Handler mBusinessListHandler = new Handler(){
			// The Handler is created while the activity is built on the main thread, so replies
			// arrive there and may touch views directly.
			public void handleMessage(android.os.Message msg) {
				// Any result other than success only shows the network toast, and the list stays
				// as it was.
				if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
					@SuppressWarnings("unchecked")
					//获取map
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					// The list travels under the "message" key; when that key is null no adapter
					// is set, and the list view stays empty with no message shown.
					if (map.get("message") != null) {
					//存数据
					mList = (ArrayList<Business>)map.get("message");
					//初始化适配器
					adapter = new BusinessGoodListViewAdapter(ForumLifeActivity.this,mList);
					//设置适配器
					mListView.setAdapter(adapter);
					}
			}else{
				//网络异常
				Toast.makeText(ForumLifeActivity.this, "网络异常，请重试~", Toast.LENGTH_SHORT).show();
			}
		};
};
}
