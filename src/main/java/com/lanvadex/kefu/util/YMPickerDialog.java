/*
 * A DatePickerDialog for picking only a year and month: the day is fixed at 1, the day spinner is
 * hidden when it can be found, and the title follows the selection as "year年month月".
 */
package com.lanvadex.kefu.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年月的日期对话框（隐藏“日”）
 */
public class YMPickerDialog extends DatePickerDialog {

	public YMPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, 1);
		hideDay(getDatePicker());
		// monthOfYear is 0-based as in DatePicker, so 0 shows as 1月.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
	}

	private void hideDay(DatePicker picker) {
		// Looks up the framework's "day" view id by name; if the id or the view is absent, the day
		// field stays visible.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		View day = dayId == 0 ? null : picker.findViewById(dayId);
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}
}
