/*
 * Shows recharge amounts in a grid, with one selected cell and an optional shared discount badge.
 * Each cell's text is the ParamQueryItems value, and its tag holds the same text with the 元 unit
 * removed, so callers can read a plain number. The selected index comes from setItem and the
 * discount from the static FrameLayoutRecharge.discount. Both are read only in getView, so a
 * change shows only after the adapter is refreshed with notifyDataSetChanged.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.frame.FrameLayoutRecharge;

import java.util.List;

public class RechargeGridViewAdapter extends BaseAdapter {
    
    private List<ParamQueryItems> priceList = null;
    
    private Context mContext;
    
    /**
     * Index of the highlighted cell; it starts at 0, so the first amount is selected until setItem
     * is called.
     */
    private int item;
    
    private boolean showDiscount;
    
    public RechargeGridViewAdapter(Context mContext,
            List<ParamQueryItems> priceList, boolean showDiscount) {
        super();
        this.priceList = priceList;
        this.mContext = mContext;
        this.showDiscount = showDiscount;
    }
    
    public void setItem(int item) {
        this.item = item;
    }
    
    @Override
    public int getCount() {
        return priceList.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list element.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ItemViewCache viewCache;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gridview_recharge_item, null);
            viewCache = new ItemViewCache();
            viewCache.btn_chargePrice = (TextView) convertView
                    .findViewById(R.id.btn_rechargePrice);
            viewCache.tv_discount = (TextView) convertView
                    .findViewById(R.id.tv_discount);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ItemViewCache) convertView.getTag();
        }
        String title = priceList.get(position).getParamUrl();
        // For example, "50元" gives the tag "50".
        String value = priceList.get(position).getParamUrl()
                .replaceAll("元", "");
        
        viewCache.btn_chargePrice.setText(title);
        viewCache.btn_chargePrice.setTag(value);
        
        // Both branches set the text colour and the background, so a recycled cell never keeps the
        // highlight of another position.
        if (item == position) {
            viewCache.btn_chargePrice.setTextColor(Color.parseColor("#FFFFFF"));
            viewCache.btn_chargePrice
                    .setBackgroundResource(R.drawable.button_bg_blue2green);
        } else {
            viewCache.btn_chargePrice.setTextColor(Color.parseColor("#04ADF6"));
            viewCache.btn_chargePrice
                    .setBackgroundResource(R.drawable.iflytek_button_bg);
        }
        
        // The badge is hidden when showDiscount is false or the discount text is empty.
        if (!showDiscount
                || TextUtils.isEmpty(FrameLayoutRecharge.discount)) {
            viewCache.tv_discount.setVisibility(View.GONE);
        } else {
            // A discount of 10 or 10.0 means full price, so the badge stays hidden in that case
            // too.
            if ("10".equals(FrameLayoutRecharge.discount) || "10.0".equals(FrameLayoutRecharge.discount)) {
                viewCache.tv_discount.setVisibility(View.GONE);
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("<b><font color=\"#ffffff\">");
                sb.append(FrameLayoutRecharge.discount);
                sb.append("</font></b>");
                viewCache.tv_discount.setVisibility(View.VISIBLE);
                // The value is shown bold and white, followed by the 折 suffix, so a discount of
                // 9.5 renders as 9.5折.
                viewCache.tv_discount.setText(Html.fromHtml(sb.toString()
                        + "<font color=\"#ffffff\">折</font>"));
            }
            
        }
        
        return convertView;
    }
    
    private static class ItemViewCache {
        /** 充值金额 */
        TextView btn_chargePrice;
        
        TextView tv_discount;
        
    }
    
}
