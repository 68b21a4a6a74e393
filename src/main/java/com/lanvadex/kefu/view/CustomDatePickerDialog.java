/*
 * Provides a year-and-month picker dialog assembled by a nested Builder. The builder collects the
 * title, button texts, button listeners and an optional starting year and month. create then
 * inflates date_dialog, fills the two numeric fields, wires up the plus and minus buttons and the
 * focus-loss checks, and returns the dialog. All edits flow through the builder's year and
 * monthOfYear fields. Pressing the confirm button copies them into the dialog's data array, which
 * getData hands back to the caller.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvadex.kefu.R;

import java.util.Calendar;

public class CustomDatePickerDialog extends Dialog{
	/**
	 * Null until the confirm button is pressed; after that it holds {year, monthOfYear} as they
	 * stood once both fields lost focus.
	 */
	int[] data;
	public CustomDatePickerDialog(Context context){
		super(context);
	}
	public CustomDatePickerDialog(Context context,int theme){
		super(context,theme);
	}
	//获取选择的年月
	public int[] getData(){
		return data;
	}
	public static class Builder {
		private Context context;
		int year;
		int monthOfYear;
		private String title;
		private String positiveButtonText;
		private String nagetiveButtonText;
		private View contentView;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener nagativeButtonClickListener;
		/**
		 * Read when the builder is created, so getYear and getMonth report that moment, not the
		 * time create runs.
		 */
		private Calendar c = null;
		private Button yearAdd;
		private Button yearSub;
		EditText yearEdit;
		private Button monthAdd;
		private Button monthSub;
		EditText monthEdit;
		
		public Builder (Context context) {
			this.context = context;
			// 获取Calendar对象
			c = Calendar.getInstance();
		}
		
		/** 设置初始年月 */
		public Builder onDateSet(int year, int monthOfYear) {
			this.year = year;
			this.monthOfYear = monthOfYear;
			return this;
		}
		public Builder setTitle(int title) {
			this.title = (String) context.getString(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** Set the content view */
		public Builder setContent(View contentView) {
			this.contentView = contentView;
			return this;
		}

		/** Set the positive button resource and it's listener */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener positiveButtonClickListener) {
			this.positiveButtonText = context
					.getString(positiveButtonText);
			this.positiveButtonClickListener = positiveButtonClickListener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener positiveButtonClickListener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = positiveButtonClickListener;
			return this;
		}

		/** Set the negative button resource and it's listener */
		public Builder setNagetiveButton(int nagetiveButtonText,
				DialogInterface.OnClickListener nagetiveBuClickListener) {
			this.nagetiveButtonText = context.getString(nagetiveButtonText);
			this.nagativeButtonClickListener = nagetiveBuClickListener;
			return this;
		}

		public Builder setNagetiveButton(String nagetiveButtonText,
				DialogInterface.OnClickListener nagetiveBuClickListener) {
			this.nagetiveButtonText = nagetiveButtonText;
			this.nagativeButtonClickListener = nagetiveBuClickListener;
			return this;
		}

		/** Create the custom dialog */
		public Dialog create() {
			final CustomDatePickerDialog dialog = new CustomDatePickerDialog(context, R.style.Customdialog_theme);
			// 赋值
			final View view = LayoutInflater.from(context).inflate(
					R.layout.date_dialog, null);
			// The views are kept in builder fields so the shared click and focus listeners can
			// reach them; calling create again rebinds these fields to the new view.
			yearAdd = (Button)view.findViewById(R.id.yearadd);
			yearSub = (Button)view.findViewById(R.id.yearsub);
			yearEdit = (EditText)view.findViewById(R.id.yearedit);
			monthAdd = (Button)view.findViewById(R.id.monthadd);
			monthSub = (Button)view.findViewById(R.id.monthsub);
			monthEdit = (EditText)view.findViewById(R.id.monthedit);
			
			// Each button gets its own MyOnClickListener, but all of them read and write the same
			// builder fields.
			yearAdd.setOnClickListener(new MyOnClickListener());
			yearSub.setOnClickListener(new MyOnClickListener());
			monthAdd.setOnClickListener(new MyOnClickListener());
			monthSub.setOnClickListener(new MyOnClickListener());
			// 设置时间默认值
			if (year != 0) {
				// A nonzero preset is shown as given; otherwise the current year is both stored
				// and shown, and the month below works the same way.
				yearEdit.setText(String.valueOf(year));
			} else {
				year = getYear();
				yearEdit.setText(String.valueOf(getYear()));
			}
			if (monthOfYear != 0 ) {
				monthEdit.setText(String.valueOf(monthOfYear));
			} else {
				monthOfYear = getMonth();
				monthEdit.setText(String.valueOf(getMonth()));
			}
			// 输入事件   监听输入框
			yearEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// Acts only when the field loses focus: empty text restores the current year,
					// and anything under 1900 becomes 1900 (1850 gives 1900). There is no upper
					// bound here, and text too long for an int makes parseInt throw.
					if(!yearEdit.hasFocus()){
						String str = yearEdit.getText().toString();
						if(!"".equals(str)&&(str!=null)){
							if(Integer.parseInt(str) < 1900){
								year = 1900;
								yearEdit.setText(String.valueOf(1900));
							}else{
								year = Integer.parseInt(str);
								yearEdit.setText(String.valueOf(year));
							}
						}else{
							year=getYear();
							yearEdit.setText(String.valueOf(getYear()));
						}
					}
				}
			});
			monthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if(!monthEdit.hasFocus()){
						String str = monthEdit.getText().toString();
						if(!"".equals(str)&&(str!=null)){
							// Values from 1 to 12 are kept; anything else, such as 0 or 13, or
							// empty text, resets to the current month.
							if((Integer.parseInt(str)>0)&&(Integer.parseInt(str)<=12)){
								monthOfYear = Integer.parseInt(str);
								monthEdit.setText(String.valueOf(monthOfYear));
							}else{
								monthOfYear=getMonth();
								monthEdit.setText(String.valueOf(getMonth()));
							}
						}else{
							monthOfYear=getMonth();
							monthEdit.setText(String.valueOf(getMonth()));
						}
					}
				}
			});
			///限制输入类型
			 yearEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			 monthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			// set the dialog title
			((TextView) view.findViewById(R.id.date_dialog_title)).setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) view.findViewById(R.id.date_dialog_btn_set))
						.setText(positiveButtonText);
				// Without a listener the confirm button keeps its text but does nothing, and data
				// is never set.
				if (positiveButtonClickListener != null) {
					((Button) view.findViewById(R.id.date_dialog_btn_set))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Clearing focus fires the focus-change checks above, so a
									// value still being typed is validated and copied into year
									// and monthOfYear before data is built.
									yearEdit.clearFocus();
									monthEdit.clearFocus();
									dialog.data = new int[]{year, monthOfYear};
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				view.findViewById(R.id.date_dialog_btn_set).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (nagetiveButtonText != null) {
				((Button) view.findViewById(R.id.date_dialog_btn_cancel))
						.setText(nagetiveButtonText);
				// Cancel passes the dialog to the listener but leaves data untouched.
				if (nagativeButtonClickListener != null) {
					((Button) view.findViewById(R.id.date_dialog_btn_cancel))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									nagativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				view.findViewById(R.id.date_dialog_btn_cancel).setVisibility(
						View.GONE);
			}
			// set the content message
			dialog.setContentView(view);
			return dialog;
		}
		final int getYear() {
			return c.get(Calendar.YEAR);
		}

		// Calendar.MONTH 从0开始，对话框中的月份为1-12
		final int getMonth() {
			return c.get(Calendar.MONTH) + 1;
		}
		/**
		 * Shared handler for the four step buttons: it first reloads year and month from the text
		 * fields, returns without change if either field is empty, and then steps the value for
		 * the clicked button.
		 */
		class MyOnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View view) {
				if(!"".equals(yearEdit.getText().toString())&&yearEdit.getText().toString()!=null){
					year=Integer.parseInt(yearEdit.getText().toString());
				}else{
					return ;
				}
				if((!"".equals(monthEdit.getText().toString()))&&monthEdit.getText().toString()!=null){
					
				}else{
					return ;
				}
				String str =  monthEdit.getText().toString();
				monthOfYear=Integer.parseInt(str);
				switch(view.getId()){
					case R.id.yearadd:
						// Years step up inside 1900 to 2099; at 2100 or below 1900 the value
						// resets to 1900, so 2099 gives 2100 and the next press gives 1900.
						if(year<1900||year>=2100){
							year = 1900;
						}else{
							year+=1;
						}
						yearEdit.setText(String.valueOf(year));
						break;
					case R.id.monthadd:
						// Stepping up wraps 12 to 1; an out-of-range month resets to the current
						// one.
						if((monthOfYear<=0)||(monthOfYear>12)){
							monthOfYear=getMonth();
						}else if(monthOfYear==12){
							monthOfYear = 1;
						}else{
							monthOfYear+=1;
						}
						monthEdit.setText(String.valueOf(monthOfYear));
						break;
					case R.id.yearsub:
						// Stepping down from 1900, or from 2100 and above, yields 1900, so 1900 is
						// the floor.
						if((year<=1900)||(year>=2100)){
							year = 1900;
						}else{
							year-=1;
						}
						yearEdit.setText(String.valueOf(year));
						break;
					case R.id.monthsub:
						// Stepping down wraps 1 to 12; an out-of-range month resets to the current
						// one.
						if((monthOfYear>12)||monthOfYear<=0){
							monthOfYear=getMonth();
						}else if(monthOfYear==1){
							monthOfYear = 12;
						}else{
							monthOfYear-=1;
						}
						monthEdit.setText(String.valueOf(monthOfYear));
						break;
				}
			}
		}
		/**
		 * Copies the field's text into year or monthOfYear on each key event without any range
		 * check, and returns false so the key is not consumed.
		 */
		class MyOnKeyListener implements View.OnKeyListener{
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				String s = ((EditText)view).getText().toString();
				switch(view.getId()){
					case R.id.monthedit:
						if((s==null)||"".equals(s)){
							break;
						}else{
							monthOfYear=Integer.parseInt(((EditText)view).getText().toString());
						}
						break;
					case R.id.yearedit:
						if((s==null)||"".equals(s)){
							break;
						}else{
							year = Integer.parseInt(((EditText)view).getText().toString());
						}
						break;
				}
				return false;
			}
		}
	}
}
