/*
 * Builds list rows for service outlets from a list of NearList records. getView inflates a row or
 * reuses a recycled one, looking up its child views once and keeping them in a ViewCache tag. It
 * then fills the logo, name, address, phone, star rating and opening hours, hiding each line whose
 * value is empty. setFlagBusy changes the flag handed to MyImageLoader for rows bound after the
 * change. The list given to a constructor or setmList is the adapter's data itself, so addNewsItem
 * appends to that same list.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近营业厅及营业厅查询adapter
 */
public class ServerNetDefAdapter<mList> extends BaseAdapter {
    private MyImageLoader mImageLoader;
    /**
     * Passed to the image loader as its third argument: false when idle, true when busy. getView
     * reads it on every call, so a change only affects rows bound afterwards.
     */
    private boolean mBusy = false;

    public void setFlagBusy(boolean flag) {
        this.mBusy = flag;
    }

    private String city = "";

    public MyImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Record of the row being bound. It is a field, not a local, so it keeps the last bound item
     * between getView calls.
     */
    private NearList mNearList = null;

    Boolean flag = false;

    /**
     * Constructors and setmList replace this list. It may be null, and getCount treats null as
     * zero rows.
     */
    private List<NearList> mList = new ArrayList<NearList>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    private String tag;

    public List<NearList> getmList() {
        return mList;
    }

    public void setmList(ArrayList<NearList> mList) {
        this.mList = mList;
    }

    /**
     * Stores the caller's list itself, not a copy, and creates an image loader bound to this
     * context.
     */
    public ServerNetDefAdapter(Context context, List<NearList> nearLists, String _city) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = nearLists;
        mImageLoader = new MyImageLoader(context);
        city = _city;
    }

    /**
     * Same as the three-argument constructor, and also stores the tag.
     */
    public ServerNetDefAdapter(Context context, List<NearList> list, String tag, String _city) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = list;
        this.tag = tag;
        mImageLoader = new MyImageLoader(context);
        city = _city;
    }

    /**
     * A null list yields 0, so the list view shows no rows.
     */
    public int getCount() {
        int mlistSize = 0;
        if (mList != null)
            mlistSize = mList.size();

        return mlistSize;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. The framework asks only
     * for 0 to getCount()-1.
     */
    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null contentView means a fresh inflate whose child lookups are stored as the view's tag. A
     * recycled view reuses those lookups. Every field is set again on each call because a recycled
     * row still shows its previous item.
     */
    public View getView(int position, View contentView, ViewGroup parentViewGroup) {
        ViewCache viewCache;

        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.servicenet_def_item, null);
            viewCache = new ViewCache();

            viewCache.servernet_img = (ImageView) contentView.findViewById(R.id.servernet_img);
            viewCache.servernet_dh = (ImageView) contentView.findViewById(R.id.servernet_dh);
            viewCache.rating = (RatingBar) contentView.findViewById(R.id.rating);

            viewCache.ll_servernet_HotLine = (LinearLayout) contentView.findViewById(R.id.ll_servernet_HotLine);
            viewCache.servernet_name = (TextView) contentView.findViewById(R.id.servernet_name);
            viewCache.servernet_address = (TextView) contentView.findViewById(R.id.servernet_address);
            viewCache.servernet_WeekyDay = (TextView) contentView.findViewById(R.id.servernet_WeekyDay);

            viewCache.servernet_HotLineNum = (TextView) contentView.findViewById(R.id.servernet_HotLineNum);

            contentView.setTag(viewCache);

        } else {
            viewCache = (ViewCache) contentView.getTag();

        }

        try {
            mNearList = mList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the placeholder first, so a recycled row does not show the previous item's logo
        // while the new one loads.
        viewCache.servernet_img.setImageResource(R.drawable.chinatel_ad);
        String imageUrl = mNearList.getYyt_logo();
        // Logo paths are relative, so a non-empty one gets the content server prefix. An empty or
        // null path goes to the loader unchanged.
        if (!TextUtils.isEmpty(imageUrl))
            imageUrl = "http://content.kefu.example:8005" + imageUrl;

        if (!mBusy) {
            mImageLoader.DisplayImage(imageUrl, viewCache.servernet_img, false, true);
        } else {
            mImageLoader.DisplayImage(imageUrl, viewCache.servernet_img, true, true);
        }

        String netName = mNearList.getYyt_name();
        String netAddress = mNearList.getYyt_address();
        String hotLineNum = mNearList.getYyt_tel();
        String tradetime = mNearList.getYyt_tradetime();
        // Final so the click listener below can capture it.
        final String phoneNum = mNearList.getYyt_tel();
        String yyt_level = mNearList.getYyt_level();

        viewCache.servernet_name.setText(netName + "");
        if (!TextUtils.isEmpty(netAddress)) {
            viewCache.servernet_address.setVisibility(View.VISIBLE);
            viewCache.servernet_address.setText(netAddress + "");
        } else {
            viewCache.servernet_address.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            viewCache.ll_servernet_HotLine.setVisibility(View.VISIBLE);
            viewCache.servernet_HotLineNum.setText(phoneNum + "");
        } else {
            viewCache.ll_servernet_HotLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(yyt_level)) {
            viewCache.rating.setVisibility(View.VISIBLE);
            // yyt_level is a numeric string: "3.5" gives three and a half stars. A non-numeric
            // value throws NumberFormatException out of getView.
            viewCache.rating.setRating(Float.parseFloat(yyt_level));
        } else {
            viewCache.rating.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tradetime)) {
            viewCache.servernet_WeekyDay.setVisibility(View.VISIBLE);
            viewCache.servernet_WeekyDay.setText("营业时间：" + tradetime);
        } else {
            viewCache.servernet_WeekyDay.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and replaces the one from the row's previous
        // item. This way the dial button calls the number of the item now shown.
        viewCache.servernet_dh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ToolsUtil.CallPhoneCALL(mContext, phoneNum);
            }
        });
        return contentView;
    }

    /**
     * Appends to the shared list. The list view only sees the new row after the adapter's
     * data-change notification.
     */
    public void addNewsItem(NearList mServiceNetInfo) {
        mList.add(mServiceNetInfo);
    }

    /**
     * Child views looked up once per inflated row and kept in that row's tag.
     */
    static class ViewCache {

        ImageView servernet_img;
        ImageView servernet_dh;
        TextView servernet_name;
        TextView servernet_address;
        TextView servernet_WeekyDay;
        TextView servernet_HotLineNum;
        LinearLayout ll_servernet_HotLine;
        RatingBar rating;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity(String city) {

        return city;
    }

}
