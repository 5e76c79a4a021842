/*
 * Shows the logged-in user's shop details in a form. onCreate builds the image options, binds
 * every view, then asks ConnectionManager for that shop's detail and passes mDetailHandler to
 * receive the reply. On a success message carrying a Business, the handler fills each field and
 * loads the shop photo. Any other message code only shows a network-error toast.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.selrovio.leju.view.CircleImageView;
import com.selrovio.lezhai.R;

import java.util.HashMap;
import java.util.Map;

public class BusinessMsgActivity extends Activity {
	private TextView mNameTextView;//门店名称
	
	private EditText mAddrEditText;//地址
	private EditText mPhoneEditText;//电话
	private EditText mPeopleEditText;//联系人
	private EditText mTagEditText;//标签
	private EditText mTimeEditText;//时间
	
	private CircleImageView mImageView;//门店背景

	private RelativeLayout mPositionLayout;
	
	private TextView mPositionTextView;
	
	private Business business;
	private Map<String,Object> params;
	private String toastString;
	private Button button;
	
	/**
	 * Built once in onCreate and reused by every photo load, so the placeholder and cache settings
	 * stay the same for each display.
	 */
	private DisplayImageOptions options;//缓存图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_message);
		
		// All three placeholder cases use the same drawable, so a loading, missing or failed photo
		// looks identical. Caching in memory and on disk lets a reopened screen show the
		// downloaded image without fetching it again.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_nologin) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.user_nologin) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.user_nologin) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.build();
		
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mNameTextView = (TextView) findViewById(R.id.user_name);
		mAddrEditText = (EditText) findViewById(R.id.join_addr_text);
		mPhoneEditText = (EditText) findViewById(R.id.join_phone_text);
		mPeopleEditText = (EditText) findViewById(R.id.join_people_text);
		mTagEditText = (EditText) findViewById(R.id.join_tag_text);
		mTimeEditText = (EditText) findViewById(R.id.join_time_text);
		
		mPositionLayout = (RelativeLayout) findViewById(R.id.join_position_layout);
		mPositionTextView = (TextView) findViewById(R.id.join_position_text);
		mImageView = (CircleImageView) findViewById(R.id.img_user_img);
		
		// The shop id is taken from the account AccountManager currently holds. The request is
		// sent only after every view is bound, so the handler never writes into an unbound field
		// when the reply arrives.
		User user = AccountManager.getManager().getUser();
		String shopid=user.getShopid();
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("shop_id", shopid);
		ConnectionManager.getManager().BusinessDetailRequest(param, mDetailHandler);
	}
	/**
	 * Created as a field while the Activity is constructed on the main thread, so handleMessage
	 * runs on that thread and may update views directly.
	 */
	private Handler mDetailHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String, Object> map=(Map<String, Object>) msg.obj;
				// A success reply with no "business" entry leaves the form as the layout set it
				// and shows no toast.
				if(map.get("business")!=null){
					business=(Business) map.get("business");
					Log.i("Log.i", "business---------"+business);
					mAddrEditText.setText(business.getAdds());
					mNameTextView.setText(business.getName());
					mPhoneEditText.setText(business.getPhone());
					mPeopleEditText.setText(business.getContact());
					mTagEditText.setText(business.getTags());
					mTimeEditText.setText(business.getBusstime());
					// Latitude comes first, then longitude, separated by two spaces. For example,
					// lat 31.2 and lng 121.5 give "31.2  121.5".
					mPositionTextView.setText(business.getLat()+"  "+business.getLng());
				
					// The Business holds only a relative photo path, which is appended to a fixed
					// attachments address on the shop host. The options decide what shows while it
					// loads or if it fails.
					ImageLoader.getInstance().displayImage("http://www.shop-host.example/attachs/"+business.getUrlPhoto(),mImageView, options);
				}
			}else{
				Toast.makeText(BusinessMsgActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
