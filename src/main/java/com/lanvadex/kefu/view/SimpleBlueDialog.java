/*
 * Builds a themed dialog with a title, a message or custom content view, and up to three optional
 * buttons. Builder setters only record values and return the builder for chaining. create()
 * inflates the layout with the dialog theme and sets every part from those values. Each button
 * appears only if its text was set, and reports clicks to its listener with the dialog and a
 * button constant. A message, when present, takes the place of the custom view.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;

public class SimpleBlueDialog extends Dialog {

	public SimpleBlueDialog(Context context, int theme) {
		super(context, theme);
	}

	public SimpleBlueDialog(Context context) {
		super(context);
	}

	public static class Builder {
		/**
		 * Needed for inflating and for resolving resource IDs passed to the int overloads.
		 */
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private String neutralButtonText;
		/**
		 * Listeners are package-private and only read in create(); a null one leaves its button
		 * visible but doing nothing when tapped.
		 */
		OnClickListener positiveButtonClickListener;
		OnClickListener negativeButtonClickListener;
		OnClickListener neutralButtonClickListener;
		private OnCancelListener cancelListener;
		/**
		 * Replaced by a new inflated layout on every create() call.
		 */
		LinearLayout dialogLayout;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// The CharSequence returned by getText is cast to String.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Icon is not supported; returns the builder unchanged.
		 */
		public Builder setIcon(int icon) {
			return this;
		}

		/**
		 * Icon is not supported; returns the builder unchanged.
		 */
		public Builder setIcon(Drawable icon) {
			return this;
		}

		/**
		 * Set a custom content view, shown when no message is set
		 */
		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		/**
		 * Set the neutral button resource and it's listener
		 */
		public Builder setNeutralButton(int neutralButtonText, OnClickListener listener) {
			this.neutralButtonText = (String) context.getText(neutralButtonText);
			this.neutralButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the neutral button text and it's listener
		 */
		public Builder setNeutralButton(String neutralButtonText, OnClickListener listener) {
			this.neutralButtonText = neutralButtonText;
			this.neutralButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			this.cancelListener = onCancelListener;
			return this;
		}

		/**
		 * Values are read when this runs, so setters called later do not affect a dialog already
		 * created.
		 */
		public SimpleBlueDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final SimpleBlueDialog dialog = new SimpleBlueDialog(context, R.style.simpleBlueDialog);
			// Set before the views are wired; the buttons do not cancel or dismiss, so this fires
			// only on back key or explicit cancel.
			dialog.setOnCancelListener(cancelListener);
			dialogLayout = (LinearLayout) inflater.inflate(R.layout.simple_blue_dialog, null);
			dialog.addContentView(dialogLayout, new WindowManager.LayoutParams(
					android.view.WindowManager.LayoutParams.MATCH_PARENT,
					android.view.WindowManager.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) dialogLayout.findViewById(R.id.title)).setText(title);
			// set the positive button

			if (positiveButtonText != null) {
				((Button) dialogLayout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
				// Without a listener the button still shows its text, and a tap does not close the
				// dialog.
				if (positiveButtonClickListener != null) {
					((Button) dialogLayout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// BUTTON1 is the older name of the positive button constant; callers
							// receive the dialog so they can dismiss it themselves.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON1);
						}
					});
				}
			} else {
				// A null text hides the button entirely with GONE, so it takes no layout space.
				dialogLayout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}

			if (negativeButtonText != null) {
				((Button) dialogLayout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) dialogLayout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// BUTTON2 marks the negative button to the shared listener.
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON2);
						}
					});
				}
			} else {
				// Same rule as the positive button: no text, no button.
				dialogLayout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			if (neutralButtonText != null) {
				// Held in a local so the text is set once; the listener lookup below finds the
				// same view.
				Button neutralButton = (Button) dialogLayout.findViewById(R.id.neutralButton);
				neutralButton.setText(neutralButtonText);
				if (neutralButtonClickListener != null) {
					((Button) dialogLayout.findViewById(R.id.neutralButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// BUTTON3 marks the neutral button.
							neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON3);
						}
					});
				}
			} else {
				// Hidden when no neutral text was given.
				dialogLayout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
			}

			// set the content message
			if (message != null) {
				((TextView) dialogLayout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				((LinearLayout) dialogLayout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) dialogLayout.findViewById(R.id.content)).addView(contentView, new WindowManager.LayoutParams(
						android.view.WindowManager.LayoutParams.MATCH_PARENT,
						android.view.WindowManager.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(dialogLayout);
			// Touches outside do not close it; the back key and button listeners remain the ways
			// out.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
