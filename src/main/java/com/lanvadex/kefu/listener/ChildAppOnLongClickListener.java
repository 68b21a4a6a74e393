/*
 * Switches the child-app grid into shake and delete mode on a long press, so
 * ChildAppOnClickListener then deletes icons on tap. init must supply the adapter first; its
 * context argument is not stored.
 */
package com.lanvadex.kefu.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lanvadex.kefu.adpter.ChildAppListAdapter;

/**
 * 子应用列表  长按摇一摇
 */
public class ChildAppOnLongClickListener implements AdapterView.OnItemLongClickListener {

    private static String TAG = "ChildAppOnLongClickListener";
    private ChildAppListAdapter childAppListAdapter;

    public void init(Context context, ChildAppListAdapter childAppListAdapter) {
        this.childAppListAdapter = childAppListAdapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Does nothing if the grid is already shaking or the adapter disallows shaking.
            // Returning true consumes the press, so no item click follows it.
            if (!childAppListAdapter.isShake()) {
                if (childAppListAdapter.isCanShake()) {
                    childAppListAdapter.setShake(true);
                    childAppListAdapter.setDeleteMode(true);
                    childAppListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
