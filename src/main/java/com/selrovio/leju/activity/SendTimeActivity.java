/*
 * Shows a delivery-time screen where tapping the time text opens a dialog holding a date picker
 * and a time picker. HourOfDay and Minute are fields that the time listener keeps updated while
 * the dialog is open. On dismissal they are combined with the date picker's values into text of
 * the form "year-month-day  hour:minute".
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selrovio.lezhai.R;

import java.util.Calendar;

public class SendTimeActivity extends Activity {
	private Button mButton;
	private EditText mContentEditText;
	private TextView mTimeTextView;
	private DatePicker datepicker;
	private TimePicker timepicker;
	/**
	 * Hold the time last chosen in the dialog; pickerShow resets them from the picker each time it
	 * opens.
	 */
	int HourOfDay = 0;
	int Minute = 0;

	private Button but_dismiss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_time);
		//返回
		ImageView mBackImageView = (ImageView) findViewById(R.id.image_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTimeTextView = (TextView) findViewById(R.id.send_time_edit);// 设定送货时间
		mContentEditText = (EditText) findViewById(R.id.send_message_edit);// 送货留言
		mTimeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerShow();
			}
		});
	}

	/**
	 * Builds a new dialog on every call, so pickers and listeners are never reused between
	 * openings.
	 */
	void pickerShow() {
		Calendar ca = Calendar.getInstance();
		final Dialog dialog = new Dialog(SendTimeActivity.this);
		dialog.setContentView(R.layout.picker);
		timepicker = (TimePicker) dialog.findViewById(R.id.timepicker);
		datepicker = (DatePicker) dialog.findViewById(R.id.datepicker);
		// The picker opens on the current time, which stands until the user changes it.
		HourOfDay = timepicker.getCurrentHour();
		Minute = timepicker.getCurrentMinute();
		but_dismiss = (Button) dialog.findViewById(R.id.picker_dimiss);// 确认
		timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				HourOfDay = hourOfDay;
				Minute = minute;
			}
		});// 选择时间
		// Sets the date picker to today's date, taken from the same Calendar instance.
		datepicker.updateDate(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
				ca.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("选择日期");
		but_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Runs on any dismissal, including the confirm button, so the text is always written when
		// the dialog closes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				int year = datepicker.getYear();
				// DatePicker的月份从0开始
				int month = datepicker.getMonth() + 1;
				int day_of_month = datepicker.getDayOfMonth();
				// Values are not zero-padded: month 3, day 7 at 09:05 produce "…-3-7  9:5".
				mTimeTextView.setText(year + "-" + month + "-" + day_of_month
						+ "  " + HourOfDay + ":" + Minute);
			}
		});
		dialog.show();
	}
}
