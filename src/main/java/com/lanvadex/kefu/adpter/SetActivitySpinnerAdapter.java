/*
 * Supplies a spinner with one text row per string in the given list. It inflates the
 * setspinneritem layout and reuses recycled rows through a ViewHolder stored in the view tag. The
 * list is kept by reference, so the caller's later changes to it appear when the spinner next
 * redraws.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;

import java.util.ArrayList;

public class SetActivitySpinnerAdapter extends BaseAdapter {

    private ArrayList<String> dayList;

    private LayoutInflater mInflater = null;

    public SetActivitySpinnerAdapter(Context context, ArrayList<String> mList) {
        this.mInflater = LayoutInflater.from(context);// 说明mInflater这个对象是从context上下文对象中得到的
        this.dayList = mList;
    }

    @Override
    public int getCount() {
        // The ternary gives the same value as size(), so an empty list yields 0 rows and the
        // spinner shows nothing.
        return dayList.size() > 0 ? dayList.size() : 0; // 数据的长度

    }

    @Override
    public Object getItem(int arg0) {
        return dayList.get(arg0); // 返回arg0的数据
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the position itself, so an id matches its item only while the list order
        // stays the same.
        return arg0; // 返回值位置
    }

    static class ViewHolder {
        TextView tv_dayNum;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parentViewGroup) {

        String day = dayList.get(position);
        ViewHolder holder = null;
        // A null contentView means there is no recycled row to reuse. The layout is then inflated
        // and its TextView lookup is cached in the tag. Otherwise the cached holder is read back,
        // which avoids a findViewById on every bind.
        if (contentView == null) {
            // 说明mInflater这个对象是从context上下文对象中得到的
            contentView = mInflater.inflate(R.layout.setspinneritem, null);
            holder = new ViewHolder();
            // 这里要从view拿起
            holder.tv_dayNum = (TextView) contentView.findViewById(R.id.tv_dayNum);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // The text is set on every call, recycled rows included, so a reused view never keeps the
        // previous position's string.
        holder.tv_dayNum.setText(day);
        return contentView;
    }

}
