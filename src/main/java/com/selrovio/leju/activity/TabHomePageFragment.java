/*
 * Builds the home tab, which has a banner slider, three shortcut tiles and a list of recommended
 * businesses. onCreateView first fills the slider from banners stored through BannerDBHandler. It
 * then asks ConnectionManager for fresh banners and for businesses with recommend set to 1. Each
 * reply arrives on its own Handler, which swaps in a new adapter on success or shows a
 * network-error toast otherwise. The tiles share onClick, which picks the activity to open by view
 * id.
 */
package com.selrovio.leju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.adapter.BusinessGoodListViewAdapter;
import com.selrovio.leju.adapter.SlideImageAdapter;
import com.selrovio.leju.bean.Banner;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.dbhandler.BannerDBHandler;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.leju.view.ScrollListView;
import com.selrovio.leju.view.SlideImageView;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabHomePageFragment extends BaseFragment implements View.OnClickListener{
	private SlideImageView mSlideImageView;
	/**
	 * Created once in onCreate and handed to every SlideImageAdapter. onCreateView and the banner
	 * handler refill it in place rather than replacing it.
	 */
	private ArrayList<Banner> mSlideImageList;
	private SlideImageAdapter mImgAdapter;
	
	private RelativeLayout mGoVillageLayout;
	private RelativeLayout mGoLifeLayout;
	private RelativeLayout mGoPhoneLayout;
	
	private TextView mTitleTextView;
	
	private ScrollListView mListView;
	private List<Business> mList;
	private BusinessGoodListViewAdapter adapter;
	
	/**
	 * Holds the last banner list from a network reply. onCreateView declares a local of the same
	 * name for the stored banners, so only mSlidingImgHandler writes this field.
	 */
	private List<Banner> list = new ArrayList<Banner>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideImageList = new ArrayList<Banner>();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage, container, false);
		setCreateView(view);
		mSlideImageView = (SlideImageView) view.findViewById(R.id.homepage_slide_imageview);
		mGoVillageLayout = (RelativeLayout) view.findViewById(R.id.homepage_lay_govillage);
		mGoLifeLayout = (RelativeLayout) view.findViewById(R.id.homepage_lay_life);
		mGoPhoneLayout = (RelativeLayout) view.findViewById(R.id.homepage_lay_phone);
		
		mTitleTextView = (TextView) view.findViewById(R.id.head_title_text);
		
		mListView = (ScrollListView) view.findViewById(R.id.homepage_listview);
		mListView.setFocusable(false);
		
		mGoVillageLayout.setOnClickListener(this);
		mGoLifeLayout.setOnClickListener(this);
		mGoPhoneLayout.setOnClickListener(this);
		
		mTitleTextView.setText(AccountManager.getManager().getVillage().getName());
		// Stored banners are shown before the network answers. A null or empty result leaves the
		// slider list as it was, which on a first run is empty.
		List<Banner> list = BannerDBHandler.queryAll();
		if (list != null && list.size() > 0) {
			mSlideImageList.clear();
			mSlideImageList.addAll(list);
		}
		mImgAdapter = new SlideImageAdapter(getActivity(),mSlideImageList);
		mSlideImageView.setBaseAdapter(mImgAdapter);
		// The banner request sends no parameters, and its reply goes to mSlidingImgHandler.
		ConnectionManager.getManager().getHomepageImageListRequest(null, mSlidingImgHandler);
		Map<String, Object> map = new HashMap<String, Object>();
		// Only businesses flagged with recommend = 1 are requested for the home list.
		map.put("recommend", 1);
		ConnectionManager.getManager().BusinessListRequest(map, mBusinessListHandler);
		return view;
	}
	private Handler mSlidingImgHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// A success reply without a "message" entry leaves the current banners on screen.
				if (map.get("message") != null) {
				list = (ArrayList<Banner>) map.get("message");
				mSlideImageList.clear();
				mSlideImageList.addAll(list);
				Log.i("Log.i",mSlideImageList + "--------");
				// A fresh adapter over the refilled list is set on the slider each time banners
				// arrive.
				mImgAdapter = new SlideImageAdapter(getActivity(),mSlideImageList);
				mSlideImageView.setBaseAdapter(mImgAdapter);
				}
			} else {
				Toast.makeText(getActivity(), "网络异常，请重试~", Toast.LENGTH_SHORT).show();
			}
		};
	};
	private Handler mBusinessListHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (map.get("message") != null) {
					// Each successful reply replaces mList and the adapter outright, so the list
					// shows only the latest result and nothing is appended.
					mList = (ArrayList<Business>) map.get("message");
					adapter = new BusinessGoodListViewAdapter(getActivity(), mList);
					mListView.setAdapter(adapter);
				}
			} else {
				Toast.makeText(getActivity(), "网络异常，请重试~", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void onClick(View v) {
		// The three tiles are told apart by id. Any other view routed here falls to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.homepage_lay_govillage:
			Intent villageIntent = new Intent(v.getContext(),VillageForumActivity.class);
			v.getContext().startActivity(villageIntent);
			break;
		case R.id.homepage_lay_life:
			Intent lifeIntent = new Intent(v.getContext(),ForumLifeActivity.class);
			v.getContext().startActivity(lifeIntent);
			break;
		case R.id.homepage_lay_phone:
			Intent phoneIntent = new Intent(v.getContext(),VillagePhoneActivity.class);
			v.getContext().startActivity(phoneIntent);
			break;
		default:
			break;
		}
	}
}
