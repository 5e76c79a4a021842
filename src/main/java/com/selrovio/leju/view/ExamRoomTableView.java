/*
 * Builds a two-column table of floors and exam room numbers from rows made in code. clearAllRow
 * empties the table and puts back a header row, and each addRow appends one data row below the
 * rows already present, so callers clear first and then add rows in display order. Grid lines come
 * from the gray row background showing through 1-pixel margins around the cells. The hasBottom
 * flag adds the closing bottom line.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selrovio.lezhai.R;

public class ExamRoomTableView extends TableLayout {
	private Context mContext;

	public ExamRoomTableView(Context context) {
		super(context);
		initWithContent(context);
	}

	public ExamRoomTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContent(context);
	}

	/**
	 * Only stores the context; no header is added here, so a new table stays empty until
	 * clearAllRow is called.
	 */
	private void initWithContent(Context context) {
		mContext = context;
	}

	/**
	 * Builds the header row with two centered 16sp labels, floor and exam room number, on the
	 * main_bg colour. It sets no bottom margin, so the line under it comes from the next row's top
	 * margin.
	 */
	private void initTitleRow() {
		TableRow tableRow=new TableRow(mContext);
		tableRow.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
		{
			RelativeLayout relativeLayout=new RelativeLayout(mContext);
			relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));

			TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			// Only the first cell gets a left margin and both cells get a right margin, so the
			// middle line is 1 pixel wide rather than 2 and both outer edges still get a line.
			layoutParams.leftMargin=1;
			layoutParams.rightMargin=1;
			layoutParams.topMargin=1;

			TextView textView=new TextView(mContext);
			textView.setText("楼层");
			textView.setTextSize(16);

			RelativeLayout.LayoutParams textLayoutParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			// Header text has 3-pixel vertical margins, against 2 in data rows, so the header sits
			// slightly taller.
			textLayoutParams.topMargin=3;
			textLayoutParams.bottomMargin=3;
			relativeLayout.addView(textView, textLayoutParams);

			tableRow.addView(relativeLayout, layoutParams);
		}

		{
			RelativeLayout relativeLayout=new RelativeLayout(mContext);
			relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));

			TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			layoutParams.rightMargin=1;
			layoutParams.topMargin=1;

			TextView textView=new TextView(mContext);
			textView.setText("考场号");
			textView.setTextSize(16);

			RelativeLayout.LayoutParams textLayoutParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textLayoutParams.topMargin=3;
			textLayoutParams.bottomMargin=3;
			relativeLayout.addView(textView, textLayoutParams);

			tableRow.addView(relativeLayout, layoutParams);
		}

		// Rows span the table width and take the height of their tallest cell.
		addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addRow(String floor, String roomNumber, boolean hasBottom) {
		TableRow tableRow=new TableRow(mContext);
		tableRow.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
		{
			RelativeLayout relativeLayout=new RelativeLayout(mContext);
			relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));

			TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			layoutParams.leftMargin=1;
			layoutParams.rightMargin=1;
			layoutParams.topMargin=1;
			// The bottom margin lets the gray row background show below the cell, closing the
			// grid.
			if (hasBottom) {
				layoutParams.bottomMargin=1;
			}

			TextView textView=new TextView(mContext);
			textView.setText(floor);
			textView.setTextSize(14);

			RelativeLayout.LayoutParams textLayoutParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textLayoutParams.topMargin=2;
			textLayoutParams.bottomMargin=2;
			relativeLayout.addView(textView, textLayoutParams);

			tableRow.addView(relativeLayout, layoutParams);
		}

		{
			RelativeLayout relativeLayout=new RelativeLayout(mContext);
			relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));

			TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			// As in the header, the second cell has no left margin because the first cell's right
			// margin already draws the divider.
			layoutParams.rightMargin=1;
			layoutParams.topMargin=1;
			if (hasBottom) {
				layoutParams.bottomMargin=1;
			}

			TextView textView=new TextView(mContext);
			textView.setText(roomNumber);
			textView.setTextSize(14);

			RelativeLayout.LayoutParams textLayoutParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textLayoutParams.topMargin=2;
			textLayoutParams.bottomMargin=2;
			relativeLayout.addView(textView, textLayoutParams);

			tableRow.addView(relativeLayout, layoutParams);
		}

		addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Removes every row, including the old header, then rebuilds the header so the table always
	 * starts with exactly one.
	 */
	public void clearAllRow() {
		removeAllViews();

		initTitleRow();
	}
}
