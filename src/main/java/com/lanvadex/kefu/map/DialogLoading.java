/*
 * Builds a dialog with no title, whose content is created in code: a spinner followed by the given
 * message in one vertically centered row.
 */
package com.lanvadex.kefu.map;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带提示语的加载对话框
 */
public class DialogLoading extends Dialog {

	public DialogLoading(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp converted to pixels, so density 2.0 gives 32 px; it is used for the outer padding
		// and for the gap before the text.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}
}
