/*
 * Binds each ChildModuleListItem to a row that holds a title and an embedded GridView. The row's
 * grid reuses the adapter already stored on the item. A fresh ChildModuleOnClickListener, set up
 * with the context and the item's list, handles taps on the grid cells. Rows are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.listener.ChildModuleOnClickListener;
import com.lanvadex.kefu.view.ChildModuleListItem;

import java.util.List;

public class PlayPhoneListViewFirstAdapter extends BaseAdapter{
    
    private List<ChildModuleListItem> items;
    
    private Context context;
    
    private LayoutInflater mInflater = null;
    
    public PlayPhoneListViewFirstAdapter(Context context,
            List<ChildModuleListItem> items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return null != items && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parentViewGroup) {
        final ChildModuleListItem item = items.get(position);
        ViewHolder holder;
        if (contentView == null) {
            // The holder is created only for a freshly inflated row; a recycled row brings its
            // holder back through getTag.
            contentView = this.mInflater.inflate(R.layout.playphone_listview_items, null);
            holder = new ViewHolder();
            holder.tv_listViewItem_title = (TextView) contentView.findViewById(R.id.tv_listViewItem_title);
            holder.gv_playphone_lv=(GridView)contentView.findViewById(R.id.gv_playphone_lv);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        
        holder.tv_listViewItem_title.setText(item.title);
        PlayPhoneGridViewAdapter adapter=item.adapter_playPhone;
        holder.gv_playphone_lv.setAdapter(adapter);
        // A new listener is built on every bind, so a recycled grid sends taps to the list of the
        // item it now shows, not the one it showed before.
        ChildModuleOnClickListener moduleOnClickListener=new ChildModuleOnClickListener();
        moduleOnClickListener.init(context,item.list);
        holder.gv_playphone_lv.setOnItemClickListener(moduleOnClickListener);
        return contentView;
    }
    
    static class ViewHolder {
        /**
         * 资讯直接 标题
         */
        TextView tv_listViewItem_title;
        /**
         * 游戏下载列表
         */
        GridView gv_playphone_lv;
    }
}
