/*
 * Lists vouchers the user can claim. onCreate sends the user's id and token with the voucher-list
 * request, and mQuanListHandler binds a new adapter when the reply carries a list. The no-data
 * layout starts visible and is hidden only once a list arrives.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrovio.leju.adapter.GetQuanListViewAdapter;
import com.selrovio.leju.bean.Quan;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取代金券列表
 */
public class GetQuanActivity extends Activity{
	//listview
	private ListView mListView;
	//Bean
	private List<Quan> mList;
	//适配器
	private GetQuanListViewAdapter adapter;
	//无数据时的显示布局
	private RelativeLayout mNoDataLayout;
	//返回键
	private ImageView mBackImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_quan);
		//返回键监听
		mBackImageView = (ImageView)findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		//获取listview ,设置listview
		mListView = (ListView)findViewById(R.id.get_list);
		//无数据的隐藏布局界面
		mNoDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		//实例化bean
		mList = new ArrayList<Quan>();
		//获取用户
		User user = AccountManager.getManager().getUser();
		//发送参数
		Map<String, Object> map = new HashMap<String, Object>();
		//用户id
		map.put("uid", user.getId());
		//用户标识
		map.put("token",user.getToken());
		//发送接口，解析数据
		ConnectionManager.getManager().GetQuanListRequest(map, mQuanListHandler);
	}
//代金券列表 接口解析
	private Handler mQuanListHandler = new Handler(){
		// Runs on the main thread, because the Handler is built during activity construction.
		public void handleMessage(android.os.Message msg) {
			// Failed requests fall through with no toast, so the no-data layout stays on screen.
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				//判断是否有数据，有则隐藏无数据布局
				if (map.get("list") != null) {
					// Hidden before binding; when "list" is null this line is skipped and the
					// layout keeps showing.
					mNoDataLayout.setVisibility(View.GONE);
					//获取列表数据
					mList = (ArrayList<Quan>)map.get("list");
					//初始化适配器
					adapter = new GetQuanListViewAdapter(GetQuanActivity.this,mList);
					//设置适配器
					mListView.setAdapter(adapter);
				}
			}
		};
	};

}
