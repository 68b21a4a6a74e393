/*
 * Wraps a caller-supplied view in the fixed dialog_4 layout and returns it as a dialog styled with
 * Customdialog_theme. The Builder only holds the context and the content view. create() inflates
 * the frame, adds the view to its email_dialog_content container at wrap-content size and sets the
 * result as the dialog's content.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvadex.kefu.R;

public class CustomLlltDialog extends Dialog {
	public CustomLlltDialog(Context context) {
		super(context);
	}

	public CustomLlltDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The theme argument is not stored; create() always uses Customdialog_theme.
		 */
		public Builder(Context context, int theme) {
			this.context = context;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public CustomLlltDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomLlltDialog dialog = new CustomLlltDialog(context,R.style.Customdialog_theme);
			View layout = inflater.inflate(R.layout.dialog_4, null);
			LinearLayout llt = (LinearLayout) layout
					.findViewById(R.id.email_dialog_content);
			// A view can have only one parent, so each content view can go to just one create()
			// call.
			llt.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
