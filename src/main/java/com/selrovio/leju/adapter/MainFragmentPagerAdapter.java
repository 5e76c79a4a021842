/*
 * Supplies the five fragments of the main tab pager and their titles. The fragments are built once
 * in the constructor and returned as the same instances on every getItem call. The fourth tab
 * depends on the logged-in user's shop id: "0" gives TabOrderFragment and any other value gives
 * TabQiangFragment. The page count and titles come from CONTENT.
 */
package com.selrovio.leju.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrovio.leju.activity.TabBusinessFragment;
import com.selrovio.leju.activity.TabCommunityFragment;
import com.selrovio.leju.activity.TabHomePageFragment;
import com.selrovio.leju.activity.TabMyFragment;
import com.selrovio.leju.activity.TabOrderFragment;
import com.selrovio.leju.activity.TabQiangFragment;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	/** 选项常量 **/
	public static final int TAB_HOMEPAGE = 0;
	public static final int TAB_BUSINESS = 1;
	public static final int TAB_COMMUNITY = 2;
	/**
	 * Index 3 holds either the order fragment or TabQiangFragment, depending on the user's shop
	 * id.
	 */
	public static final int TAB_ORDER = 3;
	public static final int TAB_MY_CENTER = 4;
	/** 选项内容 **/
	private static final String[] CONTENT = new String[] { "首页", "商户", "社区", "下单", "更多" };
	/** 将每一个选项内容创建Fragment保存到mFragments **/
	private List<Fragment> mFragments = null;

	private User user ;
	public MainFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		initFragments();
	}
	
	/**
	 * 初始化选项内容对应的Fragments
	 */
	private void initFragments() {
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new TabHomePageFragment());
		mFragments.add(new TabBusinessFragment());
		mFragments.add(new TabCommunityFragment());
		// A logged-in user with a non-null shop id must exist before this adapter is constructed;
		// otherwise the next line throws NullPointerException.
		user = AccountManager.getManager().getUser();
		if (user.getShopid().equals("0")) {
			mFragments.add(new TabOrderFragment());
		} else {
			mFragments.add(new TabQiangFragment());
		}
		mFragments.add(new TabMyFragment());
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// For positions 0 to 4 the modulo changes nothing. A larger position, such as 5, would
		// wrap to "首页".
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getCount() {
		// The count comes from CONTENT's five titles, so mFragments must also hold five fragments
		// in the same order.
		return CONTENT.length;
	}
	

}
