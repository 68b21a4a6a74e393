/*
 * Builds an info dialog with a title, an optional text body and a close icon. Builder stores the
 * texts and cancel listener; create() inflates the layout with the dialog theme, fills the views
 * and wires the close icon. Each create() call inflates a new layout and returns a new dialog.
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

public class ServerNetInfoDialog extends Dialog {

	public ServerNetInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public ServerNetInfoDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String content;
		private RelativeLayout dialogLayout;
		private OnCancelListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContent(int id) {
			// The CharSequence from getText is cast to String.
			this.content = (String) context.getText(id);
			return this;
		}

		public Builder setContent(String str) {
			this.content = str;
			return this;
		}

		public Builder setTitle(int id) {
			this.title = (String) context.getText(id);
			return this;
		}

		public Builder setTitle(String str) {
			this.title = str;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}

		public ServerNetInfoDialog create() {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ServerNetInfoDialog dialog = new ServerNetInfoDialog(context, R.style.MoreDialog);
			// Attached before wiring the close icon, so closing through the icon reaches this
			// listener.
			dialog.setOnCancelListener(cancelListener);
			dialogLayout = (RelativeLayout) inflater.inflate(R.layout.servernet_info_dialog, null);
			dialog.addContentView(dialogLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT));

			((TextView) dialogLayout.findViewById(R.id.title)).setText(title);

			// The body view is made visible only for non-empty text; otherwise it keeps the
			// visibility set in the layout.
			if (!TextUtils.isEmpty(content)) {
				((TextView) dialogLayout.findViewById(R.id.tv_content)).setVisibility(View.VISIBLE);
				((TextView) dialogLayout.findViewById(R.id.tv_content)).setText(content);
			}

			((ImageView) dialogLayout.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// cancel() rather than dismiss(), so the cancel listener is notified.
					dialog.cancel();
				}
			});

			dialog.setContentView(dialogLayout);
			// The dialog can still be closed with the icon, and the back key is left enabled.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
