/*
 * Shows nearby Wi-Fi points, one row per WifiPointInfo, with a name, an address and an optional
 * distance. The list can be read or replaced through getList and setList. getCount and getItem
 * treat a null list as empty. getView turns the distance string from kilometres into whole metres
 * before showing it.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.WifiPointInfo;

import java.util.List;

public class SurroundingWifiAdapter extends BaseAdapter
{

    private List<WifiPointInfo> list;

    private LayoutInflater inflater;

    private Context context;

    public SurroundingWifiAdapter(Context context, List<WifiPointInfo> list)
    {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public List<WifiPointInfo> getList()
    {
        return list;
    }

    public void setList(List<WifiPointInfo> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the adapter can be created before the data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private class ViewHolder
    {
        TextView nameTV;

        TextView distanceTV;

        TextView addressTV;

        LinearLayout locationLy;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.servicenet_wifi_list_item, null);
            viewHolder.addressTV = (TextView) convertView.findViewById(R.id.wifi_point_address);
            viewHolder.distanceTV = (TextView) convertView.findViewById(R.id.wifi_point_distance);
            viewHolder.locationLy = (LinearLayout) convertView.findViewById(R.id.wifi_point_location);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.wifi_point_name);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.addressTV.setText(list.get(position).wifiAddress);

        // A null or empty wifiDistance hides the distance view. Rows are recycled, so both
        // branches set visibility; otherwise a hidden or shown state would carry over to other
        // rows.
        if (!TextUtils.isEmpty(list.get(position).wifiDistance))
        {

            viewHolder.distanceTV.setVisibility(View.VISIBLE);
            // This raw text is replaced at once by the formatted metres text set a few lines
            // below.
            viewHolder.distanceTV.setText(list.get(position).wifiDistance + "米");
            // distance is given in kilometres; show whole metres
            String tempString = (Double.parseDouble(list.get(position).wifiDistance) * 1000) + "";
            // Example: "0.35" parses to 0.35, and 0.35 times 1000 gives the string "350.0".
            // Replacing "." with "#" and splitting on "#" keeps "350", which is shown as "350米".
            // The digits after the point are dropped, not rounded. A distance that is not a number
            // makes parseDouble throw NumberFormatException.
            viewHolder.distanceTV.setText(tempString.replace(".", "#").split("#")[0] + "米");

        }
        else
        {
            viewHolder.distanceTV.setVisibility(View.GONE);
        }
        viewHolder.nameTV.setText(list.get(position).wifiName);

        return convertView;
    }

}
