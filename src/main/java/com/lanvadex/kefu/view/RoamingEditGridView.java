/*
 * Grid view with a shake mode that a long press turns on and a click on the last item turns off.
 * Each change, and each click, is reported through OnShakeListener. The isShake flag is shared by
 * both item listeners. These listeners are only attached by setEvent, which only the one-argument
 * constructor calls, and the callback must be set before any item is clicked.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class RoamingEditGridView extends GridView {
	/** * 是否为抖动状态 */
	private boolean isShake = false;
	private OnShakeListener onShakeListener;

	public boolean isShake() {
		return isShake;
	}

	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public RoamingEditGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoamingEditGridView(Context context) {
		super(context);

		setEvent();
	}

	
	public void setEvent() {
		setOnItemClickListener(new ItemClickListener());
		setOnItemLongClickListener(new ItemLongClickListener());
	}

	class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicks are always reported; only a click on the last position while shaking clears
			// the flag first, so the listener sees false.
			if (isShake) {
				if (parent.getCount() == position + 1) {
					isShake = false;
				}
				onShakeListener.OnShake(isShake, position);
			} else {
				onShakeListener.OnShake(isShake, position);
			}
		}
	}

	class ItemLongClickListener implements OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			boolean flag = true;
			try {
				// The last item and a grid with a single item never start shake mode, and the
				// press is still consumed.
				if (position == parent.getCount() - 1 || parent.getCount() == 1) {
				} else {
					if (isShake) {
						// When already shaking, the press is not consumed (false is returned).
						flag = false;
					} else {
						isShake = true;
						// Position -1 tells the listener that shake mode started from a long
						// press, not from a click.
						onShakeListener.OnShake(isShake, -1);
					}

				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			return flag;
		}
	}

	public interface OnShakeListener {
		public void OnShake(boolean isShake, int pos);
	}
}
