/*
 * Builds themed dialogs from a caller-supplied layout. The Builder setters only record texts,
 * resource ids, flags and listeners, and each returns the same Builder so calls can chain in any
 * order. create() reads those fields once, inflates the layout, fills or hides each control from
 * that state and sizes the content from the display. Click and check events on the controls are
 * forwarded to the stored listeners, and the button listeners receive the dialog and its button
 * constant. create() needs the context to be an Activity.
 */
package com.lanvadex.kefu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.DensitydiUtil;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * This is the constructor create() uses, always passing Customdialog_theme.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		/**
		 * Used to resolve strings in the int setters, and cast to Activity in create().
		 */
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String nagetiveButtonText;
		private View contentView;
		/**
		 * Zero means unset: create() then keeps the layout's own background for the layout or the
		 * buttons.
		 */
		private int bgImageRes,buttonBgRes;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener nagativeButtonClickListener;
		CompoundButton.OnCheckedChangeListener checkedChangeListener;
		View.OnClickListener closeButtonClickListener;
		private View.OnClickListener voiceButtonClickListener;
		/**
		 * Both default to false, so create() hides the checkbox row and the close image unless the
		 * matching setter enables them.
		 */
		private boolean checkboxIsShowing=false;
		private boolean closeBtnIsShowing=false;
		private boolean voiceIsSpeaking=false;
		/**
		 * Must be set before create(); the inflated layout must contain the customdialog_ok,
		 * customdialog_cancel and customdialog_close views.
		 */
		private int dialogLayoutRes;
		private int scaledWidth;
		private int scaledHeight;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setDialogLayoutRes(int layoutRes) {
			dialogLayoutRes = layoutRes;
			return this;
		}

		public Builder setBgImageRes(int res) {
			bgImageRes = res;
			return this;
		}

		public Builder setScaledWidth(int scaledWidth) {
			this.scaledWidth = scaledWidth;
			return this;
		}

		public Builder setScaledHeight(int scaledHeight) {
			this.scaledHeight = scaledHeight;
			return this;
		}

		/**
		 * Set the Dialog title from a string resource
		 * 
		 * @param cs
		 * @return
		 */
		public Builder setTitle(int cs) {
			title = (String) context.getString(cs);
			return this;
		}
		
		public Builder setTitle(String cs) {
			title = cs;
			return this;
		}
		
		public Builder setMessage(int cs) {
			message = (String) context.getString(cs);
			return this;
		}
		
		public Builder setMessage(String cs) {
			message = cs;
			return this;
		}
		
		
		/**
		 * Set a custom content view for the Dialog
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContent(View v) {
			this.contentView = v;
			return this;
		}
		
		public Builder setButtonBgRes(int buttonBgRes) {
			this.buttonBgRes = buttonBgRes;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param cs
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int cs,DialogInterface.OnClickListener listener) {
			// The text is resolved from the resource id at this call. A null listener leaves the
			// button visible, but create() sets no click handler on it.
			this.positiveButtonText = (String) context.getString(cs);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param cs
		 * @param nagetiveBuClickListener
		 * @return
		 */
		public Builder setNagetiveButton(int cs,DialogInterface.OnClickListener nagetiveBuClickListener) {
			// Same rules as the positive button, applied to customdialog_cancel.
			this.nagetiveButtonText = (String) context.getString(cs);
			this.nagativeButtonClickListener=nagetiveBuClickListener;
			return this;
		}
		
		public Builder setNagetiveButton(String nagetiveButtonText,DialogInterface.OnClickListener nagetiveBuClickListener) {
			this.nagetiveButtonText = nagetiveButtonText;
			this.nagativeButtonClickListener=nagetiveBuClickListener;
			return this;
		}
		/**
		 * Set the checkbox showing
		 * @param checkboxIsShowing
		 * @param checkedChangeListener
		 * @return
		 */
		public Builder setCheckBoxShowing(boolean checkboxIsShowing, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
			// Passing false makes create() hide the whole custom_checkbox_rl container; the
			// listener is only wired when this is true.
			this.checkboxIsShowing=checkboxIsShowing;
			this.checkedChangeListener=checkedChangeListener;
			return this;
		}
		/**
		 * Set the close button showing
		 * @param closeBtnIsShowing
		 * @param closeButtonClickListener
		 * @return
		 */
		public Builder setCloseButtonShowing(boolean closeBtnIsShowing,View.OnClickListener closeButtonClickListener) {
			// When true, create() wires the close image's clicks to this listener.
			this.closeBtnIsShowing=closeBtnIsShowing;
			this.closeButtonClickListener=closeButtonClickListener;
			return this;
		}
		/**
		 * Set the voice button showing
		 * @param isSpeaking
		 * @param voiceButtonClickListener
		 * @return
		 */
		public Builder setVoiceButtonShowing(boolean isSpeaking,View.OnClickListener voiceButtonClickListener) {
			this.voiceIsSpeaking=isSpeaking;
			this.voiceButtonClickListener=voiceButtonClickListener;
			return this;
		}
		
		public Dialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);

			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context,
					R.style.Customdialog_theme);
			
			// Inflated with no parent, so layout params on the XML root are not applied; the
			// params passed to setContentView at the end set the size instead.
			View layout = inflater.inflate(dialogLayoutRes, null);

			// The context is cast to Activity here, so a Builder made from any other kind of
			// context fails at this point with a ClassCastException.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			int density = dm.densityDpi;

			// Full display size in pixels; only these two values are used to size the dialog
			// below.
			int realWidth = dm.widthPixels;
			int realHeight = dm.heightPixels;

			Display disp = ((Activity) context).getWindowManager()
					.getDefaultDisplay();

			int scaledWidth = disp.getWidth();
			int scaledHeight = disp.getHeight();

			int realWidthInDips = DensitydiUtil.px2dip(context, realWidth);
			int realHeightInDips = DensitydiUtil.px2dip(context, realHeight);

			if (bgImageRes != 0)
				layout.setBackgroundResource(bgImageRes);


			if (title != null) {
				// set the title
				((TextView) layout.findViewById(R.id.customdialog_title))
						.setText(title);
			}

			if (message != null) {
				// set the message
				((TextView) layout.findViewById(R.id.customdialog_message))
						.setText(message);
			}
			
			// Applied to both buttons before their visibility is decided, so a button that ends up
			// hidden still gets the background.
			if(buttonBgRes != 0)//如果为资源id，则为资源
			{
				((Button) layout.findViewById(R.id.customdialog_ok)).setBackgroundResource(buttonBgRes);
				((Button) layout.findViewById(R.id.customdialog_cancel)).setBackgroundResource(buttonBgRes);
			}

			// positive button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.customdialog_ok))
						.setText(positiveButtonText);
				// The wrapper forwards the click with BUTTON_POSITIVE and does not dismiss, so the
				// listener must call dismiss() itself if the dialog should close.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.customdialog_ok))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// With no text the button is set to GONE, so it takes up no space in the layout.
				layout.findViewById(R.id.customdialog_ok).setVisibility(
						View.GONE);
			}
			// negative button
			if (nagetiveButtonText != null) {
				((Button) layout.findViewById(R.id.customdialog_cancel))
						.setText(nagetiveButtonText);
				// Same forwarding as the positive button, tagged BUTTON_NEGATIVE.
				if (nagativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.customdialog_cancel))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									nagativeButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.customdialog_cancel).setVisibility(
						View.GONE);
			}
			// checkbox
			if (checkboxIsShowing==true) {
				// The listener is optional; the checkbox row stays visible even when none is
				// given.
				if(checkedChangeListener!=null)
					((CheckBox) layout.findViewById(R.id.customdialog_check))
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									checkedChangeListener.onCheckedChanged(buttonView, isChecked);
								}
							});
			} 
			else {
				((ViewGroup) layout.findViewById(R.id.custom_checkbox_rl)).setVisibility(
						View.GONE);
			}
			// close button
			if (closeBtnIsShowing==true) {
				((ImageView) layout.findViewById(R.id.customdialog_close)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Receives the clicked close image, not the dialog, so closing
									// is left to the listener.
									closeButtonClickListener.onClick(v);
								}
							});
			} 
			else {
				((ImageView) layout.findViewById(R.id.customdialog_close)).setVisibility(
						View.GONE);
			}
			// The layout gets the full display width and half its height in pixels; for example, a
			// 1080 by 1920 display gives 1080 by 960.
			dialog.setContentView(layout,new ViewGroup.LayoutParams(realWidth, (realHeight)/2));
			return dialog;
		}
	}
}
