/*
 * Builds a titled dialog from the fixed dialog_1 layout. The setters only record state and return
 * the Builder for chaining, so they must all run before create(). create() inflates the layout and
 * writes the stored title into its title view when that view exists. It then appends the caller's
 * content view to the content container at wrap-content size.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;

public class CustomLvDialog extends Dialog {
	public CustomLvDialog(Context context, int theme) {
		super(context, theme);
		}
	public CustomLvDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog 
	 */
	public static class Builder {

		private Context context;
		private String title;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The theme argument is ignored; create() always applies Customdialog_theme.
		 */
		public Builder(Context context, int theme) {
			this.context = context;
		}

		public Builder setTitle(int cs) {
			title = (String) context.getString(cs);
			return this;
		}
		
		public Builder setTitle(String cs) {
			title = cs;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public CustomLvDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomLvDialog dialog = new CustomLvDialog(context,
					R.style.Customdialog_theme);
			View layout = inflater.inflate(R.layout.dialog_1, null);

			TextView tv = (TextView) layout.findViewById(R.id.title);
			// The title view may be absent from the layout, but the content container is used
			// below without any check.
			if (tv != null) {
				tv.setText(title);
			}
			LinearLayout llt = (LinearLayout) layout
					.findViewById(R.id.content);
			llt.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
