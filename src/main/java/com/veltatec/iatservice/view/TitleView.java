/*
 * Shows the recording screen's title row, a text line and an optional image, inflated from a
 * layout into this LinearLayout. The constructor inflates the layout and then calls initView,
 * which finds both children, hides the image and sets the default prompt text.
 */
package com.veltatec.iatservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 作用：用于显示录音界面的标题
 */

public class TitleView extends LinearLayout {
	private LinearLayout mLinearLayout = null;
	private ImageView mImageView = null;
	private TextView mTextView = null;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a parent and attachToRoot set to true, inflate returns the parent, so mLinearLayout
		// refers to this view itself.
		mLinearLayout = (LinearLayout) inflater.inflate(ResourceUtils.getResId(getContext(), "iflytek_recording_title", "layout", getContext().getPackageName()), this, true);
		initView();
	}

	private void initView() {
		mImageView = (ImageView) mLinearLayout.findViewById(ResourceUtils.getResId(getContext(), "iflytek_image_title", "id", getContext().getPackageName()));
		mImageView.setVisibility(View.GONE);
		mTextView = (TextView) mLinearLayout.findViewById(ResourceUtils.getResId(getContext(), "iflytek_txtview_title", "id", getContext().getPackageName()));
		mTextView.setText("说出内容");
	}

	public void setTitleImage(int resId) {
		// -1 means no image: the image view is hidden instead of getting a background.
		if (resId != -1) {
			mImageView.setBackgroundResource(resId);
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mImageView.setVisibility(View.GONE);
		}
	}

	public void setTitleText(String content) {
		mTextView.setText(content);
	}
}
