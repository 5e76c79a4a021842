/*
 * Runs a four-page intro pager with page dots that follow the selected page. The adapter builds
 * each page on demand: positions 0 to 2 inflate one image layout with different drawables, and
 * position 3 inflates the splash layout and reveals its start button. Tapping that button opens
 * VillageActivity only when the isFirstLaunch extra was true, and it always finishes this
 * activity. POINT_COUNT drives the dot count, the page count and the offscreen limit, which keeps
 * them in step.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selrovio.leju.view.GuideSlideImagePointView;
import com.selrovio.lezhai.R;

public class GuideActivity extends Activity {
	
	private ViewPager mViewPager;
	private GuideSlideImagePointView mPointView;
	/**
	 * Every position below this count needs its own branch in instantiateItem; a position without
	 * a branch leaves the added view null.
	 */
	private final int POINT_COUNT = 4;
	private boolean isFirstLaunch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		// Defaults to false, so without the extra the start button only closes the guide.
		isFirstLaunch = getIntent().getBooleanExtra("isFirstLaunch", false);
		mPointView = (GuideSlideImagePointView) findViewById(R.id.point);
		mPointView.setPointCount(POINT_COUNT);
		mPointView.setCurrentSelectPoint(0);
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With four pages and a limit of four, every page stays within range of the current one,
		// so none is destroyed and reinflated while swiping.
		mViewPager.setOffscreenPageLimit(POINT_COUNT);
		
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public int getCount() {
				
				return POINT_COUNT;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				
				// Pages are plain views, so destroying one just detaches it from the pager.
				if (object != null && object instanceof View) {
					View child = (View) object;
					container.removeView(child);
				}
			}

			@SuppressWarnings({ "unused", "deprecation" })
			@Override
			public Object instantiateItem(View container, int position) {
				
				View view = null;
				ImageView image;
				if (position == 0) {
					view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_guide_viewpage, null);
					image = (ImageView) view.findViewById(R.id.image_all);
					image.setImageResource(R.drawable.guide2);
				} else if (position == 1) {
					view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_guide_viewpage, null);
					image = (ImageView) view.findViewById(R.id.image_all);
					image.setImageResource(R.drawable.guide3);
				} else if (position == 2) {
					view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_guide_viewpage, null);
					image = (ImageView) view.findViewById(R.id.image_all);
					image.setImageResource(R.drawable.guide1);
				} else if (position == 3) {
					// The last page reuses the splash layout, and only this page's start button is
					// made visible.
					view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_splash, null);
					
					Button startBtn = (Button) view.findViewById(R.id.start);
					startBtn.setVisibility(View.VISIBLE);
					startBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// On a first launch the next screen is opened before closing;
							// otherwise finish alone returns to the previous screen.
							if (isFirstLaunch) {
								Intent intent = new Intent(GuideActivity.this, VillageActivity.class);
								startActivity(intent);
							}
							finish();
						}
					});
					
				}
				((ViewPager) container).addView(view, 0);
				
				return view;
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the highlighted dot index equal to the page index, from 0 to 3.
				mPointView.setCurrentSelectPoint(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
}
