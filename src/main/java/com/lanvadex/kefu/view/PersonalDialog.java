/*
 * Builds a dialog that shows a title, optional content text and a close icon. Callers chain the
 * Builder setters to store the text and a cancel listener, then call create. create inflates the
 * layout, fills its views from the stored values and wires the close icon to cancel the dialog.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;

public class PersonalDialog extends Dialog  {

	public PersonalDialog(Context context, int theme) {
		super(context, theme);
	}

	public PersonalDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String content;
		private OnCancelListener cancelListener;
		/**
		 * Replaced on every create call, so each dialog gets a freshly inflated layout. The field
		 * only holds the most recent one.
		 */
		private RelativeLayout dialogLayout;
		
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 */
		public Builder setContent(int message) {
			this.content = (String) context.getText(message);
			return this;
		}


		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setContent(String message) {
			this.content = message;
			return this;
		}


		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}
		
		/**
		 * Create the custom dialog
		 */
		@SuppressWarnings("deprecation")
		public PersonalDialog create() {
			
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PersonalDialog dialog = new PersonalDialog(context,R.style.MoreDialog);
			// A null listener here simply means no callback runs when the dialog is cancelled.
			dialog.setOnCancelListener(cancelListener);
			dialogLayout = (RelativeLayout) inflater.inflate(R.layout.personal_dialog, null);
			dialog.addContentView(dialogLayout,
					new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
			// set the title
			((TextView) dialogLayout.findViewById(R.id.title)).setText(title);
			// The content view is shown and filled only when content is non-null and non-empty.
			// Otherwise it keeps the visibility the layout gives it.
			if(!TextUtils.isEmpty(content)){
				((TextView) dialogLayout.findViewById(R.id.tv_content)).setVisibility(View.VISIBLE);
				((TextView) dialogLayout.findViewById(R.id.tv_content)).setText(content);;
			}
			((ImageView) dialogLayout.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Calls cancel rather than dismiss, so the close icon triggers the cancel
					// listener set above.
					dialog.cancel();
				}
			});
			dialog.setContentView(dialogLayout);
			// Taps outside the dialog do not cancel it. The close icon and the back key still can.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

	}

}
