/*
 * Shows the goods of one shop. onCreate reads the shop id from the launching intent, shows a
 * loading dialog and sends a goods-list request keyed by that id. The reply arrives as a Message
 * on mGoodsListHandler, which dismisses the dialog and then either binds the returned goods to the
 * ListView through a new adapter or shows a toast. The back image finishes the activity.
 */
package com.selrovio.leju.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selrovio.leju.adapter.GoodsListViewAdapter;
import com.selrovio.leju.bean.Goods;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.LoadingDialog;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends Activity {
	private ListView mListView ;
	private String shopid;
	private GoodsListViewAdapter adapter ;
	private LoadingDialog loadingDialog;
	private List<Goods> list;
	private ImageView mBackImageView;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		
		 Intent intent = getIntent();
		 // May be null if the launcher omitted the extra; it is passed on unchanged under
		 // "shop_id".
		 shopid =intent.getStringExtra("shopid");
		
		 mListView = (ListView)findViewById(R.id.listview_goods);
		
		 loadingDialog = new LoadingDialog(this);
		 loadingDialog.setMessage("商品加载中…………");
		 // The dialog is created and shown before the request is sent, so it already exists when
		 // the handler checks isShowing.
		 loadingDialog.show();
		 
		 //获取数据
		 AccountManager manager = AccountManager.getManager();
		 manager.getUser();
		 Map<String,Object> param = new HashMap<String,Object>();
		 param.put("shop_id", shopid);
		 
		 // Results come back to the handler as a what code plus an obj map.
		 ConnectionManager.getManager().GoodsListRequest(param, mGoodsListHandler);
		 
		 mBackImageView = (ImageView)findViewById(R.id.image_back);
		 mBackImageView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
	}
	
	/**
	 * Initialised with the instance, so it exists before onCreate passes it to the request; the
	 * no-argument Handler binds to the creating thread's looper, the UI thread, so handleMessage
	 * may touch views.
	 */
	private Handler mGoodsListHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			
			if (loadingDialog.isShowing()) 
				loadingDialog.dismiss();
			
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS ){
				
				Map<String,Object> map = (Map<String, Object>) msg.obj;
				
				// If the map has no "message" entry, no adapter is set and the list stays as it
				// was.
				if(map.get("message") != null){
					list = (ArrayList<Goods>) map.get("message");
					
					adapter = new GoodsListViewAdapter(GoodsListActivity.this, list);
					
					mListView.setAdapter(adapter);
				} 
			}else{
				// Any code other than success ends here, with a "no goods yet" toast.
				Toast.makeText(GoodsListActivity.this, "此商家暂无商品~", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	};
}
