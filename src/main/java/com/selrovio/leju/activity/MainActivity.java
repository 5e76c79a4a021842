/*
 * Runs the app's main screen: a five-page pager filled by MainFragmentPagerAdapter and a bottom
 * bar of five tabs, each a layout holding an icon and a label. Tapping a tab jumps the pager to
 * its page without animation, and the pager then calls onPageSelected, which repaints all five
 * tabs so that only the chosen one shows its pressed icon and orange-red text. Page order is 0
 * home, 1 business, 2 community, 3 order, 4 my, which is not the order the fields are declared in.
 * The activity registers with ActivityManager in onCreate and unregisters in onDestroy, and it
 * sends the back key to UIHelper.appExit.
 */
package com.selrovio.leju.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.selrovio.leju.adapter.MainFragmentPagerAdapter;
import com.selrovio.leju.manager.ActivityManager;
import com.selrovio.leju.utils.UIHelper;
import com.selrovio.leju.view.MainViewPager;
import com.selrovio.lezhai.R;

public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private MainViewPager mMainViewPager;
	private FragmentPagerAdapter mFragmentPagerAdapter;
	/**
	 * Clickable tab containers; onClick tells them apart by view id, not by these fields.
	 */
	private RelativeLayout mHomePageLayout,mCommunityLayout,mBusinessLayout,mOrderLayout,mMyLayout;
	/**
	 * Tab icons, swapped between their _normal and _press drawables as pages change.
	 */
	private ImageView mHomepageImageView,mCommunityImageView,mBusinessImageView,mOrderImageView,mMyImageView;
	/**
	 * Tab labels, colored orange_red when selected and gray_text otherwise.
	 */
	private TextView mHomepageTextView,mCommunityTextView,mBusinessTextView,mOrderTextView,mMyTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before setContentView so that the Baidu map SDK is initialized before any of its
		// views can be inflated from this layout or its pages.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_main);
		ActivityManager.addActivity(this);
		mMainViewPager = (MainViewPager) findViewById(R.id.pager);
		mFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
		mMainViewPager.setAdapter(mFragmentPagerAdapter);
		// The tabs address pages 0 to 4, so a limit of 4 keeps every other page's fragment alive
		// from any page, and switching tabs does not rebuild them.
		mMainViewPager.setOffscreenPageLimit(4);
		// Page changes from a swipe, a tab click or setViewPage all reach onPageSelected through
		// this listener, so the bar's look is set in one place.
		mMainViewPager.setOnPageChangeListener(this);
		
		mHomePageLayout = (RelativeLayout)findViewById(R.id.homepage_layout);
		mCommunityLayout = (RelativeLayout)findViewById(R.id.community_layout);
		mBusinessLayout = (RelativeLayout)findViewById(R.id.business_layout);
		mMyLayout = (RelativeLayout)findViewById(R.id.my_layout);
		mOrderLayout = (RelativeLayout) findViewById(R.id.order_layout);
		
		mHomePageLayout.setOnClickListener(this);
		mCommunityLayout.setOnClickListener(this);
		mBusinessLayout.setOnClickListener(this);
		mMyLayout.setOnClickListener(this);
		mOrderLayout.setOnClickListener(this);
		
		
		mHomepageImageView = (ImageView) findViewById(R.id.homepage_imageview);
		mCommunityImageView = (ImageView) findViewById(R.id.community_imageview);
		mBusinessImageView = (ImageView) findViewById(R.id.business_imageview);
		mOrderImageView = (ImageView) findViewById(R.id.order_imageview);
		mMyImageView = (ImageView) findViewById(R.id.my_imageview);
		
		mHomepageTextView = (TextView)findViewById(R.id.homepage_textview);
		mCommunityTextView = (TextView)findViewById(R.id.community_textview);
		mBusinessTextView = (TextView)findViewById(R.id.business_textview);
		mOrderTextView = (TextView)findViewById(R.id.order_textview);
		mMyTextView = (TextView)findViewById(R.id.my_textview);
		
		// onCreate paints the home tab as selected itself, so the bar matches page 0 before any
		// page change arrives; this block mirrors case 0 of onPageSelected.
		mHomepageTextView.setTextColor(getResources().getColor(R.color.orange_red));
		mCommunityTextView.setTextColor(getResources().getColor(R.color.gray_text));
		mBusinessTextView.setTextColor(getResources().getColor(R.color.gray_text));
		mOrderTextView.setTextColor(getResources().getColor(R.color.gray_text));
		mMyTextView.setTextColor(getResources().getColor(R.color.gray_text));
		
		mHomepageImageView.setImageResource(R.drawable.tab_home_press);
		mCommunityImageView.setImageResource(R.drawable.tab_community_normal);
		mBusinessImageView.setImageResource(R.drawable.tab_business_normal);
		mOrderImageView.setImageResource(R.drawable.tab_order_normal);
		mMyImageView.setImageResource(R.drawable.tab_my_normal);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.removeActivity(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	/**
	 * Shows the dialog at once and returns it; the caller must dismiss it.
	 */
	public static ProgressDialog getProgressDialog(Context context, String title, String message){
		return ProgressDialog.show(context, title, message);
	}
	
	@Override
	public void onPageSelected(int index) {
		
		// Every case sets all five icons and all five labels, so the bar never keeps a highlight
		// from the page before. Example: index 3 sets tab_order_press and an orange_red order
		// label, and the other four go back to normal and gray. An index outside 0 to 4 matches no
		// case and leaves the bar as it was.
		switch (index) {
		case 0:
			mHomepageImageView.setImageResource(R.drawable.tab_home_press);
			mCommunityImageView.setImageResource(R.drawable.tab_community_normal);
			mBusinessImageView.setImageResource(R.drawable.tab_business_normal);
			mOrderImageView.setImageResource(R.drawable.tab_order_normal);
			mMyImageView.setImageResource(R.drawable.tab_my_normal);
			
			mHomepageTextView.setTextColor(getResources().getColor(R.color.orange_red));
			mCommunityTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mBusinessTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mOrderTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mMyTextView.setTextColor(getResources().getColor(R.color.gray_text));
			
			break;
		case 1:
			mHomepageImageView.setImageResource(R.drawable.tab_home_normal);
			mCommunityImageView.setImageResource(R.drawable.tab_community_normal);
			mBusinessImageView.setImageResource(R.drawable.tab_business_press);
			mOrderImageView.setImageResource(R.drawable.tab_order_normal);
			mMyImageView.setImageResource(R.drawable.tab_my_normal);
			
			mHomepageTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mCommunityTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mBusinessTextView.setTextColor(getResources().getColor(R.color.orange_red));
			mOrderTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mMyTextView.setTextColor(getResources().getColor(R.color.gray_text));
			break;
		case 2:
			mHomepageImageView.setImageResource(R.drawable.tab_home_normal);
			mCommunityImageView.setImageResource(R.drawable.tab_community_press);
			mBusinessImageView.setImageResource(R.drawable.tab_business_normal);
			mOrderImageView.setImageResource(R.drawable.tab_order_normal);
			mMyImageView.setImageResource(R.drawable.tab_my_normal);
			
			mHomepageTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mCommunityTextView.setTextColor(getResources().getColor(R.color.orange_red));
			mBusinessTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mOrderTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mMyTextView.setTextColor(getResources().getColor(R.color.gray_text));
			break;
		case 3:
			mHomepageImageView.setImageResource(R.drawable.tab_home_normal);
			mCommunityImageView.setImageResource(R.drawable.tab_community_normal);
			mBusinessImageView.setImageResource(R.drawable.tab_business_normal);
			mOrderImageView.setImageResource(R.drawable.tab_order_press);
			mMyImageView.setImageResource(R.drawable.tab_my_normal);
			
			mHomepageTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mCommunityTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mBusinessTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mOrderTextView.setTextColor(getResources().getColor(R.color.orange_red));
			mMyTextView.setTextColor(getResources().getColor(R.color.gray_text));
			break;
		case 4:
			mHomepageImageView.setImageResource(R.drawable.tab_home_normal);
			mCommunityImageView.setImageResource(R.drawable.tab_community_normal);
			mBusinessImageView.setImageResource(R.drawable.tab_business_normal);
			mOrderImageView.setImageResource(R.drawable.tab_order_normal);
			mMyImageView.setImageResource(R.drawable.tab_my_press);
			
			mHomepageTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mCommunityTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mBusinessTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mOrderTextView.setTextColor(getResources().getColor(R.color.gray_text));
			mMyTextView.setTextColor(getResources().getColor(R.color.orange_red));
			break;
		}
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns false for every key and never calls the superclass, so the back key is handled
    	// only by UIHelper.appExit.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		UIHelper.appExit(this);
    	}
    	return false;
    }
    
	@Override
	public void onClick(View v) {
		// These indices must match the cases in onPageSelected: business is page 1 and community
		// is page 2, even though the bar's fields list community first. Passing false switches
		// pages without a smooth scroll.
		switch (v.getId()) {
		case R.id.homepage_layout:
			mMainViewPager.setCurrentItem(0,false);
			break;
		case R.id.business_layout:
			mMainViewPager.setCurrentItem(1,false);
			break;
		case R.id.community_layout:
			mMainViewPager.setCurrentItem(2,false);
			break;
		case R.id.order_layout:
			mMainViewPager.setCurrentItem(3,false);
			break;
		case R.id.my_layout:
			mMainViewPager.setCurrentItem(4,false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lets other code switch tabs. The change goes through the same page listener, so the bar
	 * updates. ViewPager clamps an out-of-range id to its first or last page.
	 */
	public void setViewPage(int id) {
		mMainViewPager.setCurrentItem(id, false);
	}
	
	/**
	 * Returns whatever the adapter's getItem gives for this position. Whether that is the instance
	 * the pager is showing depends on how MainFragmentPagerAdapter builds its items.
	 */
	public Fragment getFragment(int id) {
		return mFragmentPagerAdapter.getItem(id);
	}

}
