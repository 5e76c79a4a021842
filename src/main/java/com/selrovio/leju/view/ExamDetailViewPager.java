/*
 * ViewPager subclass that adds no behaviour; both constructors pass through so it can be built in
 * code or inflated from XML.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ExamDetailViewPager extends ViewPager {

	public ExamDetailViewPager(Context context) {
		super(context);
	}

	public ExamDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
