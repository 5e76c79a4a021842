package com.selrovio.leju.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.selrovio.lezhai.R;

import java.util.ArrayList;

/**
 * Row of filter tabs. Each tab opens a drop-down under the row holding the view given for it in
 * setValue; tapping the open tab again, or onPressBack, closes it. Views that implement
 * ViewBaseAction are told when they are shown and hidden.
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private PopupWindow popupWindow;
	private int selectPosition = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable and not closed by outside touches: a tap on the open tab must reach the
		// tab, which closes the drop-down itself.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * One tab per title, in order; viewArray.get(i) is the drop-down of tab i.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < viewArray.size(); i++) {
			mViewArray.add(viewArray.get(i));
			ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
			addView(tButton);
			setButtonText(tButton, textArray.get(i));
			tButton.setTag(i);
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					boolean reopen = position != selectPosition;
					closePopup();
					if (reopen) {
						openPopup(position);
					}
				}
			});
			mToggleButton.add(tButton);
		}
		updateButtons();
	}

	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			setButtonText(mToggleButton.get(position), valueText);
		}
	}

	public String getTitle(int position) {
		return mToggleButton.get(position).getText().toString();
	}

	/**
	 * Closes the open drop-down, if any.
	 */
	public void onPressBack() {
		closePopup();
	}

	private void openPopup(int position) {
		selectPosition = position;
		View view = mViewArray.get(position);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
		// A closed drop-down may still hold its view while its exit transition runs.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		popupWindow.setContentView(view);
		popupWindow.showAsDropDown(this);
		updateButtons();
	}

	private void closePopup() {
		if (selectPosition >= 0) {
			View view = mViewArray.get(selectPosition);
			if (view instanceof ViewBaseAction) {
				((ViewBaseAction) view).hide();
			}
			selectPosition = -1;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		updateButtons();
	}

	// A ToggleButton flips itself on every click; the open tab decides which one shows checked.
	private void updateButtons() {
		for (int i = 0; i < mToggleButton.size(); i++) {
			ToggleButton tButton = mToggleButton.get(i);
			tButton.setChecked(i == selectPosition);
			tButton.setTextColor(getResources().getColor(i == selectPosition
					? R.color.business_merchant_text_focus : R.color.business_merchant_text_normal));
		}
	}

	// ToggleButton replaces its text with textOn/textOff when checked changes.
	private void setButtonText(ToggleButton tButton, String text) {
		tButton.setTextOn(text);
		tButton.setTextOff(text);
		tButton.setText(text);
	}
}
