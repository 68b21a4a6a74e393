/*
 * Binds a grid of Column icons. Each cell first shows a default bitmap, then loads the circular or
 * square image selected by the static Server_Net.imgType. It shares static state with Server_Net.
 * In group 0, the first cell bound while Server_Net.isDefaultBottom is true shows its bottom
 * marker, stores that marker in Server_Net.img_last and clears the flag. This happens once until
 * Server_Net sets the flag again. Cells at positions 0 and 2 get an extra side inset.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.Column;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

public class ServerPageGridViewAdapter extends BaseAdapter {

    private MyImageLoader mImageLoader;
    private List<Column> Columnlist = null;
    private Context mContext;

    /**
     * Decoded once per adapter. Used as the placeholder and as the fallback when loading throws.
     */
    private Bitmap bitmapDefault = null;
    /**
     * Group index of this grid. The two-argument constructor leaves it at -1, so the bottom-marker
     * step runs only for a grid built with index 0.
     */
    private int indexGroup = -1;

    public ServerPageGridViewAdapter(Context context, List<Column> column) {
        Columnlist = column;
        mContext = context;
        mImageLoader = new MyImageLoader(context);
        bitmapDefault = Tools.readBitMap(context, R.drawable.img_default);
    }

    public ServerPageGridViewAdapter(Context context, List<Column> column,
                                     int indexGroup) {
        Columnlist = column;
        mContext = context;
        mImageLoader = new MyImageLoader(context);
        bitmapDefault = Tools.readBitMap(context, R.drawable.img_default);
        this.indexGroup = indexGroup;
    }

    @Override
    public int getCount() {
        // The column list must be non-null, or this throws.
        return Columnlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the Column at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView,
                        ViewGroup parentViewGroup) {
        final ItemViewCache viewCache;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.server_net_grid_item, null);
            viewCache = new ItemViewCache();
            viewCache.mImageView = (ImageView) contentView
                    .findViewById(R.id.img_icon);
            viewCache.img_di = (ImageView) contentView.findViewById(R.id.img_di);
            contentView.setTag(viewCache);
        } else {
            viewCache = (ItemViewCache) contentView.getTag();
        }

        // Three conditions must all hold: group 0, the shared flag still set, and the first cell.
        // Clearing the flag stops later binds from marking again. Handing the marker view to
        // Server_Net.img_last lets that class hide it when the selection moves.
        if (indexGroup == 0 && Server_Net.isDefaultBottom && position == 0) {
            ULog.d("ServerGrid", "---设置第一个底部为显示---");
            viewCache.img_di.setVisibility(View.VISIBLE);
            Server_Net.img_last = viewCache.img_di;
            Server_Net.isDefaultBottom = false;
        }

        // imgType 1 picks the circular image and 2 the square one. Any other value leaves url
        // empty, and only the placeholder is shown.
        String url = "";
        if (Server_Net.imgType == 1) {
            url = "http://content.kefu.example:8005"
                    + Columnlist.get(position).getCircularImg();
        } else if (Server_Net.imgType == 2) {
            url = "http://content.kefu.example:8005"
                    + Columnlist.get(position).getSquareImg();
        }
        try {
            // The placeholder is set before loading, so a recycled cell never keeps another
            // column's icon.
            viewCache.mImageView.setImageBitmap(bitmapDefault);
            if (url != null && !"".equals(url)) {
                mImageLoader.DisplayImage(url, viewCache.mImageView, false,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            viewCache.mImageView.setImageBitmap(bitmapDefault);
        }

        // Position 0 gets a left inset and position 2 a right inset, both width_5_80 pixels. Other
        // positions keep the layout's padding.
        if (position == 0) {
            contentView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), 0, 0, 0);
        }
        if (position == 2) {
            contentView.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), 0);
        }
        return contentView;
    }

    /**
     * Holds the icon and bottom-marker views of one inflated cell.
     */
    private static class ItemViewCache {
        ImageView mImageView;
        ImageView img_di;
    }

}
