/*
 * Plugs a plain WebView into the pull-to-refresh base. It tells the base when the page sits at its
 * top edge, so a pull down can start, or at its bottom edge, so a pull up can.
 */
package com.lanvadex.kefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可下拉刷新的WebView
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		WebView webView = getRefreshableView();
		// The content height is in page pixels, so it is scaled by the zoom before comparing it
		// with scroll offsets. For example, 1000 × 1.5 = 1500; with a 600-high view, pull-up is
		// ready once scrollY reaches 900.
		float contentHeight = webView.getContentHeight() * webView.getScale();
		return webView.getScrollY() >= contentHeight - webView.getHeight();
	}
}
