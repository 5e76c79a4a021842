/*
 * Switches among three order lists (new, waiting, all) in a ViewPager, with a cursor image under
 * three radio tabs that slides to the chosen tab. Both tapping a tab and swiping the pager read
 * mCurIndex for the cursor's start, overwrite it with the new index, and animate the cursor one
 * tab-width step per index. The step and the cursor width are one third of
 * ScreenUtils.ScreenWidth.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selrovio.leju.adapter.MyViewPagerAdapter;
import com.selrovio.leju.utils.ScreenUtils;
import com.selrovio.leju.view.AllOrderLinearLayout;
import com.selrovio.leju.view.NewOrderLinearLayout;
import com.selrovio.leju.view.WaitOrderLinearLayout;
import com.selrovio.lezhai.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderActivity extends Activity implements View.OnClickListener{
	private RadioButton mRadioNewOrder,mRadioButServe,mRadioButUtil;
	private WaitOrderLinearLayout mWaitOrderView;
	private NewOrderLinearLayout mNewOrderView;
	private AllOrderLinearLayout mAllOrderView;
	private ImageView mLineCursor;
	/**
	 * Index 0 to 2 of the shown page. It starts at 0, matching the pager's first page.
	 */
	private int mCurIndex;
	private int mCursorOffset; // 手指滑动图片偏移量
	private int mCount = 3;
	private ViewPager mPersonPager;
	private MyViewPagerAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_order);
		ImageView mBackImageView=(ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mLineCursor = (ImageView) findViewById(R.id.line_person_cursor);
		mPersonPager=(ViewPager) findViewById(R.id.pager_person);
		
		// Integer division. For example, a 1080-pixel screen gives 360, so tab 2's cursor sits at
		// 720; any remainder pixels are left uncovered at the right edge.
		mCursorOffset = ScreenUtils.ScreenWidth / mCount;
		Matrix matrix = new Matrix();
		matrix.postTranslate(mCursorOffset, 0);
		// Setting the view width to one step makes the cursor exactly as wide as one tab.
		ViewGroup.LayoutParams lp = mLineCursor.getLayoutParams();
		lp.width = mCursorOffset;
		mLineCursor.setLayoutParams(lp);
		mLineCursor.setImageMatrix(matrix);
		
		mRadioNewOrder=(RadioButton) findViewById(R.id.ra_person_mobile);
		mRadioButServe=(RadioButton) findViewById(R.id.ra_person_server);
		mRadioButUtil=(RadioButton) findViewById(R.id.ra_person_util);
		mRadioNewOrder.setOnClickListener(this);
		mRadioButServe.setOnClickListener(this);
		mRadioButUtil.setOnClickListener(this);
		
		// The order pages are added fixes their indexes (0 new, 1 waiting, 2 all). This must match
		// the radio ids mapped in onClick.
		List<View> mViews=new ArrayList<View>();
		mNewOrderView=new NewOrderLinearLayout(this);
		mWaitOrderView=new WaitOrderLinearLayout(this);
		mAllOrderView=new AllOrderLinearLayout(this);
		
		mViews.add(mNewOrderView);
		mViews.add(mWaitOrderView);
		mViews.add(mAllOrderView);
		
		mAdapter=new MyViewPagerAdapter(mViews);
		
		// With only three pages, a limit of two or more keeps every page attached. Swiping
		// therefore never destroys and rebuilds an order layout.
		mPersonPager.setOffscreenPageLimit(3);//方式适配器只加载两个（三个）
		mPersonPager.setAdapter(mAdapter);
		
		mPersonPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// The start position is read before mCurIndex is overwritten. For example, moving
				// from page 0 to 2 on a 1080 screen animates from 0 to 720.
				float curCursorPos = mCurIndex * mCursorOffset;
				mCurIndex = index;
				mPersonPager.setCurrentItem(mCurIndex, false);//false取消动画
				Animation animation = new TranslateAnimation(
						curCursorPos, mCurIndex * mCursorOffset, 0, 0);
				// A TranslateAnimation does not move the view itself. Fill-after keeps the drawn
				// cursor at the end offset, and each new animation starts from the offset computed
				// from the old index.
				animation.setFillAfter(true);
				animation.setDuration(200); 
				mLineCursor.startAnimation(animation);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Same cursor arithmetic as onPageSelected. An unrecognised id leaves mCurIndex unchanged,
		// so the cursor animates across zero distance.
		float curCursorPos = mCurIndex * mCursorOffset;
		switch (v.getId()) {
		case R.id.ra_person_mobile:
			mCurIndex = 0;
			break;
		case R.id.ra_person_server:
			mCurIndex = 1;
			break;
		case R.id.ra_person_util:
			mCurIndex = 2;
			break;

		default:
			break;
		}
		// Changing the page here also fires onPageSelected, whose zero-length animation starts
		// first. The animation started below replaces it, so the cursor still slides from the old
		// tab.
		mPersonPager.setCurrentItem(mCurIndex,true);
		Animation animation = new TranslateAnimation(
				curCursorPos, mCurIndex * mCursorOffset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200); 
		mLineCursor.startAnimation(animation);
	}
	
}
