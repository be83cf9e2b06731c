/*
 * Turns the date picked in a date picker into text of the form year, dash, two-digit month, dash,
 * two-digit day, and writes it to the login activity's birthday view.
 */
package com.dalrator.sdk.ui.stage;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class LoginBirthdayListener implements DatePickerDialog.OnDateSetListener {
	final LoginUiActivity activity;

	LoginBirthdayListener(LoginUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int day) {
		// DatePicker months are zero-based, so the first month arrives as 0 and becomes 1 here.
		int intMonth = month + 1;
		StringBuffer sMonthZero = new StringBuffer();
		// Single-digit values get a leading zero so both parts always have two digits; a month
		// index of 2 ends as 03.
		if (intMonth < 10) {
			String sMonth = new StringBuilder(String.valueOf(intMonth))
					.toString();
			sMonthZero.append("0").append(sMonth);
		} else {
			sMonthZero.append(new StringBuilder(String.valueOf(intMonth))
					.toString());
		}
		StringBuffer sDayZero = new StringBuffer();
		if (day < 10) {
			String sDay = new StringBuilder(String.valueOf(day)).toString();
			sDayZero.append("0").append(sDay);
		} else {
			sDayZero.append(new StringBuilder(String.valueOf(day)).toString());
		}
		// A month index of 11 and a day of 9 end up as 12 and 09 between the dashes.
		activity.birthdayView.setText(new StringBuilder(String.valueOf(year))
				.append("-").append(sMonthZero.toString()).append("-")
				.append(sDayZero.toString()).toString());
	}
}
