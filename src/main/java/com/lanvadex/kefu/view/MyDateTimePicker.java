/*
 * A TextView that works as a year-month picker: tapping it opens a YMPickerDialog at the current
 * year and month and writes the choice back as six digits. Only the constructor that takes
 * attributes makes it clickable, sets the placeholder text and reads the rotate attribute into
 * degrees.
 */
package com.lanvadex.kefu.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanvadex.kefu.util.YMPickerDialog;

import java.util.Calendar;

public class MyDateTimePicker extends TextView {

	private Context context;
	private int degrees;
	private static final String NAMESPACE = " http://www.ywlx.net/apk/res/easymobi";
	private static final String ATTR_ROTATE = "rotate";
	private static final int DEFAULTVALUE_DEGREES = 0;

	private String SELECT_DATE="请选择日期....";

	private String SELECT_TIME="请选择时间....";
	public MyDateTimePicker(Context context) {
		super(context);
		this.context = context;

	}

	public MyDateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 取出指定的属性值，如果有没有，则取默认值（readInt默认返回为0）。
		this.degrees = attrs.getAttributeIntValue(NAMESPACE, ATTR_ROTATE, 0);
       
		this.setClickable(true);
		
		this.setBackgroundColor(Color.GRAY);
		this.setText(SELECT_DATE);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				  final Context context = MyDateTimePicker.this.context;
				  String time = MyDateTimePicker.this.getText().toString();
				  
				  // The dialog always starts at the current year and month; the existing text is
				  // read but not parsed.
				  final Calendar c = Calendar.getInstance();
				  int cyear = c.get(Calendar.YEAR);
				  int cmonth = c.get(Calendar.MONTH);
				  
				  new YMPickerDialog(context,
						  mDateSetListener,
				    cyear, cmonth).show();
				 
			}
			
		});
		
	 
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		    new DatePickerDialog.OnDateSetListener() {

		        public void onDateSet(DatePicker view, int year, 
		                              int monthOfYear, int dayOfMonth) {
		        	// A four-digit year followed by month 3 gives five characters, so a zero is
		        	// inserted before the final character to make six; month 11 already gives six.
		        	// This assumes a four-digit year.
		        	String date_selected = String.valueOf(year)+String.valueOf(monthOfYear+1);
		        	if(date_selected.length()==6){
		        	   setText(date_selected);
		        	}else{
		        	   date_selected = date_selected.substring(0,4)+"0"+date_selected.charAt(4);
		        	   setText(date_selected);
		        	}
		            
		        }
		    };

	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
		    new TimePickerDialog.OnTimeSetListener() {
		        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		        	
		        	// Hour and minute are not zero-padded, so 9 and 5 become "9:5".
		        	String time_selected = String.valueOf(hourOfDay)+":"+String.valueOf(minute);
		        	setText(time_selected);
		           
		        }
		    };
	
	/**
	 * Returns the placeholder text, not the selected value.
	 */
	public String getSELECT_DATE() {
		return SELECT_DATE;
	}

	public void setSELECT_DATE(String sELECT_DATE) {
		SELECT_DATE = sELECT_DATE;
	}
}
