/*
 * A LinearLayout that keeps at most one PayRadioPurified child checked and tracks it by id in
 * mCheckedId. Each such child gets a shared listener when added. When a child turns on, the group
 * unchecks the previous id and reports the new one to its own listener. mProtectFromCheckedChange
 * mutes the callbacks caused by the group's own unchecking.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 充值方式单选组：装 PayRadioPurified，同一时刻只有一个被选中，选中变化时回调 OnCheckedChangeListener（用法同 RadioGroup）
 */
public class PayRadioGroup extends LinearLayout {

	private int mCheckedId = -1;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private final PayRadioPurified.OnCheckedChangeListener mChildOnCheckedChangeListener = new PayRadioPurified.OnCheckedChangeListener() {
		public void onCheckedChanged(PayRadioPurified view, boolean isChecked) {
			// Unchecking is ignored; the group acts only when a child turns on.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			// Checking the already-selected child again skips the uncheck but still reports its
			// id.
			if (mCheckedId != -1 && mCheckedId != view.getId()) {
				setCheckedStateForView(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;
			setCheckedId(view.getId());
		}
	};

	public PayRadioGroup(Context context) {
		super(context);
		// Only the code constructor forces vertical; XML inflation keeps whatever orientation the
		// attributes give.
		setOrientation(VERTICAL);
		init();
	}

	public PayRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				if (parent == PayRadioGroup.this && child instanceof PayRadioPurified) {
					((PayRadioPurified) child).setOnCheckedChangeWidgetListener(mChildOnCheckedChangeListener);
				}
			}

			public void onChildViewRemoved(View parent, View child) {
				if (parent == PayRadioGroup.this && child instanceof PayRadioPurified) {
					((PayRadioPurified) child).setOnCheckedChangeWidgetListener(null);
					// Removing the checked child leaves nothing selected, without notifying the
					// listener.
					if (child.getId() == mCheckedId) {
						mCheckedId = -1;
					}
				}
			}
		});
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A child added already checked takes over the selection before it is attached, and the
		// earlier one is unchecked.
		if (child instanceof PayRadioPurified && ((PayRadioPurified) child).isChecked()) {
			mProtectFromCheckedChange = true;
			if (mCheckedId != -1) {
				setCheckedStateForView(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;
			setCheckedId(child.getId());
		}
		super.addView(child, index, params);
	}

	/** 当前选中项的id，没有选中时为 -1 */
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Matches by id, so children need distinct ids; only the first match is changed.
			if (child.getId() == viewId && child instanceof PayRadioPurified) {
				((PayRadioPurified) child).setChecked(checked);
				return;
			}
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(PayRadioGroup group, int checkedId);
	}
}
