/*
 * Pager adapter over a fixed list of views. Each page's view is added to the container and
 * returned as its own key, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.selrovio.leju.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of views: page i is mViews.get(i).
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public MyViewPagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
