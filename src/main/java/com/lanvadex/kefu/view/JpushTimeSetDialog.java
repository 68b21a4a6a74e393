/*
 * Builds a dialog from the simple_blue_dialog layout: the Builder stores a title, button texts and
 * listeners, and create inflates the layout, binds or hides the buttons, hides the neutral button,
 * and replaces the content area with two cyclic hour wheels joined by a "至" label. Each wheel
 * starts at the static SetActivity.startHour or endHour and writes the new hour back on every
 * change, so those fields already hold the selection before any button is pressed.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.SetActivity;
import com.lanvadex.kefu.adpter.WheelAdapter;
import com.lanvadex.kefu.aidi.OnWheelChangedListener;

/**
 * 推送时段设置对话框：两个小时滚轮（开始/结束，0~23点），选中的值写入 SetActivity.startHour / endHour，
 * 由按钮回调保存。外观同 SimpleBlueDialog。
 */
public class JpushTimeSetDialog extends Dialog {

	public JpushTimeSetDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public JpushTimeSetDialog create() {
			// R.style.simpleBlueDialog supplies the window theme, and the inflated layout supplies
			// the look.
			final JpushTimeSetDialog dialog = new JpushTimeSetDialog(context, R.style.simpleBlueDialog);
			LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.simple_blue_dialog, null);
			((TextView) dialogLayout.findViewById(R.id.title)).setText(title);
			// bindButton hides any button whose text was never set.
			bindButton(dialog, (Button) dialogLayout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) dialogLayout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialogLayout.findViewById(R.id.neutralButton).setVisibility(View.GONE);

			// 内容：开始小时 至 结束小时
			LinearLayout wheels = new LinearLayout(context);
			wheels.setOrientation(LinearLayout.HORIZONTAL);
			wheels.setGravity(Gravity.CENTER);
			WheelView startWheel = createHourWheel(SetActivity.startHour, ":00");
			startWheel.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Written on every wheel movement, not on confirm, so a negative button leaves
					// the new hour in place unless its listener restores the old one.
					SetActivity.startHour = newValue;
				}
			});
			// The ":59" suffix labels the end wheel with the last minute of its hour, e.g. index
			// 22 reads "22:59".
			WheelView endWheel = createHourWheel(SetActivity.endHour, ":59");
			endWheel.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					SetActivity.endHour = newValue;
				}
			});
			TextView to = new TextView(context);
			to.setText("至");
			to.setPadding(20, 0, 20, 0);
			wheels.addView(startWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			wheels.addView(to);
			wheels.addView(endWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			LinearLayout content = (LinearLayout) dialogLayout.findViewById(R.id.content);
			// Clears whatever the layout put in the content area so only the wheels remain.
			content.removeAllViews();
			content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// MATCH_PARENT width lets the wheels spread across the dialog, each with weight 1 so
			// they split the space the label leaves equally.
			dialog.setContentView(dialogLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			// Tapping outside does not dismiss the dialog.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

		private WheelView createHourWheel(int hour, final String minutes) {
			WheelView wheel = new WheelView(context);
			// Five rows are visible, and cyclic scrolling wraps 23 round to 0.
			wheel.setVisibleItems(5);
			wheel.setCyclic(true);
			wheel.setAdapter(new WheelAdapter() {
				public int getItemsCount() {
					return 24;
				}

				public String getItem(int index) {
					// Hours under 10 get a leading zero, e.g. index 7 with ":00" gives "07:00", so
					// every label is 5 characters, matching getMaximumLength.
					return (index < 10 ? "0" : "") + index + minutes;
				}

				public int getMaximumLength() {
					return 5;
				}
			});
			// hour is used directly as the item index, so it is expected to be in 0–23.
			wheel.setCurrentItem(hour);
			return wheel;
		}

		private void bindButton(final Dialog dialog, Button button, String text, final OnClickListener listener,
				final int which) {
			// A null text hides the button entirely, while an empty string still shows it.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With a listener the dialog stays open unless the listener dismisses it;
					// without one, a tap just dismisses.
					if (listener != null) {
						// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can tell
						// the two buttons apart.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
