package com.selrovio.leju.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page dots under the guide pages: the current page's dot orange and the others grey.
 */
public class GuideSlideImagePointView extends SlideImagePointView {

	public GuideSlideImagePointView(Context context, AttributeSet attrs) {
		super(context, attrs, 4, 10, 0xFFFF4500, 0xFFCCCCCC);
	}
}
