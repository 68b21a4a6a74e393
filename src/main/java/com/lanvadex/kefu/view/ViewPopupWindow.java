/*
 * Shows a full-width menu popup pinned to the top of a given view's window, animating its button
 * group in when shown and out when dismissed. The constructor inflates the layout and gives each
 * of four buttons a click listener that holds this window. popWindow configures and shows the
 * popup, and the overridden dismiss plays the hide animation before closing. A touch-down on the
 * menu view also dismisses it.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.listener.CtBeautyClickListener;
import com.lanvadex.kefu.util.DisplayUtil;

public class ViewPopupWindow extends PopupWindow{

	private Context mContext;
	private View mMenuView;
	private ViewGroup menus_wrapper;
	private ImageButtonExtend weibo_img;
	private ImageButtonExtend email_img;
	private ImageButtonExtend online_img;
	private ImageButtonExtend yixin_img;
	
	/**
	 * Direction codes read by showLinearInOutAnim; any other value starts no animation.
	 */
	private final int ANIM_HIDE = 0;
	private final int ANIM_SHOW = 1;
	
	@SuppressWarnings("deprecation")
	public ViewPopupWindow(Context cx){
		super(cx);
		mContext = cx;
		LayoutInflater inflater = (LayoutInflater) cx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.beauty_pop_layout, null);

		menus_wrapper = (ViewGroup) mMenuView.findViewById(R.id.menus_wrapper);
		
		weibo_img = (ImageButtonExtend) mMenuView
				.findViewById(R.id.weibo_img);
		email_img = (ImageButtonExtend) mMenuView
				.findViewById(R.id.email_img);
		online_img = (ImageButtonExtend) mMenuView
				.findViewById(R.id.online_img);
		yixin_img = (ImageButtonExtend) mMenuView
				.findViewById(R.id.yixin_img);
		
		weibo_img.setOnClickListener(new CtBeautyClickListener(cx, this));
		email_img.setOnClickListener(new CtBeautyClickListener(cx, this));
		online_img.setOnClickListener(new CtBeautyClickListener(cx, this));
		yixin_img.setOnClickListener(new CtBeautyClickListener(cx, this));

		// A touch-down on the inflated menu view closes the popup if it is showing.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN){
					if (null != ViewPopupWindow.this && isShowing()) {
						ViewPopupWindow.this.dismiss();
					}
					// Returning false leaves the touch event unconsumed.
					return false;
				}
				return false;
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	public void popWindow(View view) {
		// Content, size and focus are set on every call, before the window is shown.
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Color 0 gives a fully transparent background.
		setBackgroundDrawable(new ColorDrawable(0));
		// Only a popup that is not already showing starts the show animation and is placed at the
		// top center with no offset.
		if (null != ViewPopupWindow.this && !isShowing()) {
			showLinearInOutAnim(mContext, menus_wrapper, ANIM_SHOW);
			showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	@Override
	public void dismiss() {
		showLinearInOutAnim(mContext, menus_wrapper, ANIM_HIDE);
		// let the hide animation play before the window is actually dismissed
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ViewPopupWindow.super.dismiss();
			}
		}, 400);
	}
	
	private void showLinearInOutAnim(Context cx, ViewGroup menusWrapper, int anim) {
		// The screen size is passed to the animation along with the direction.
		int[] screenSize = DisplayUtil.getScreenSize(cx);
		switch (anim) {
		case ANIM_HIDE:
			InOutAnimation.startAnimations(menusWrapper,
					ZoomAnimation.Direction.HIDE, screenSize);
			break;
		case ANIM_SHOW:
			InOutAnimation.startAnimations(menusWrapper,
					ZoomAnimation.Direction.SHOW, screenSize);
			break;
		}
	}
}
