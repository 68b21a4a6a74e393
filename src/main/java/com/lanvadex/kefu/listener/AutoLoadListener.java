/*
 * Runs the callback given at construction whenever a list comes to rest with its first row
 * showing, so the owner can load more items at the top. Scrolling itself is ignored; only changes
 * of scroll state are checked.
 */
package com.lanvadex.kefu.listener;

import android.widget.AbsListView;

public class AutoLoadListener implements AbsListView.OnScrollListener {

    // 定义列表的最后位置
    private int getLastVisiblePosition = 0;
    // 定义获得Y轴的位置。
    private int lastVisiblePositionY = 0;
    private AutoLoadCallBack mCallback;

    public AutoLoadListener(AutoLoadCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state counts. A fling that passes the top and stops lower down does not
        // trigger loading, and resting at the top after each scroll triggers it again.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 判断是否滚动到最顶部
            if (view.getFirstVisiblePosition() == 0) {
                mCallback.execute();
            }

            getLastVisiblePosition = 0;
            lastVisiblePositionY = 0;
        }
    }

    public interface AutoLoadCallBack {
        void execute();
    }
}
