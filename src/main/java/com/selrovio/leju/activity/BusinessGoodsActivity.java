/*
 * Lists the goods of the signed-in merchant. onCreate binds an adapter to an initially empty list
 * that the activity keeps, then requests goods with only the user's id and token. When the
 * response flag is "empty", the handler swaps the list for an empty-state text. Otherwise it
 * refills the same list and notifies the adapter.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.adapter.BusinessGoodsListViewAdapter;
import com.selrovio.leju.bean.MerchantGoods;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessGoodsActivity extends Activity{
	private ListView mListView;
	private List<MerchantGoods> goodslist;
	private BusinessGoodsListViewAdapter adapter;
	private TextView mEmptyView;
	
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Any message other than success, such as a failed request, shows the no-goods toast
			// rather than a network error.
			switch(msg.what){
			case HttpEventHandler.NET_CONNECTION_SUCCESS:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				if(map.get("flag").equals("empty")){
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}else{
					// Refilled in place because the adapter holds this list object. Assigning a
					// new list to the field would leave the adapter showing the old one.
					goodslist.clear();
					goodslist.addAll((List<MerchantGoods>)map.get("message"));
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				Toast.makeText(BusinessGoodsActivity.this, "此商家暂无商品~", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_good);
		
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView = (ListView) findViewById(R.id.busigoods_listview);
		// Created before the request is sent, so the handler always has a list to clear and fill.
		goodslist = new ArrayList<MerchantGoods>();
		adapter = new BusinessGoodsListViewAdapter(BusinessGoodsActivity.this,goodslist);
		mListView.setAdapter(adapter);
		mEmptyView = (TextView) findViewById(R.id.busigoods_emptyview);
		//商品列表
		User user = AccountManager.getManager().getUser();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getId());
		map.put("token", user.getToken());
		// No shop id is sent. The server is given only the user's id and token to pick the goods.
		ConnectionManager.getManager().MerchantGoodsRequest(map, handler);
		
		
	}

}
