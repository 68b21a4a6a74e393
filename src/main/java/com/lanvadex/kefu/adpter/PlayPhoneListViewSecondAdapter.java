/*
 * Fills a list of RaidersInfo rows with a title, profile text and an image fetched by
 * MyImageLoader, and turns a tap on a row into opening ActivityWebContentActivity on a web page.
 * The tap builds its URL from GlobalVar.playPhone_url, then a ReqParam JSON object, then the
 * raiders id. The JSON is assembled from the app's user name and token, the SurfingConstant login
 * values, GlobalVar user fields and the channel id. When no usable page address is set, a toast
 * appears instead.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.RaidersInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.List;

public class PlayPhoneListViewSecondAdapter extends BaseAdapter {

    private List<RaidersInfo> mList;

    private Context context;

    private LayoutInflater mInflater = null;

    private MyImageLoader mImageLoader;
    // Bitmap对象
    private Bitmap bitmapDefault = null;

    /**
     * bitmapDefault is the placeholder each row shows until its own picture arrives; the loader is
     * created here and lives as long as the adapter.
     */
    public PlayPhoneListViewSecondAdapter(Context context, List<RaidersInfo> mList, Bitmap bitmapDefault) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = mList;
        mImageLoader = new MyImageLoader(context);
        this.bitmapDefault = bitmapDefault;
        this.context = context;
    }

    // 获取图片缓存对象
    public MyImageLoader getmImageLoader() {
        return mImageLoader;
    }

    @Override
    public int getCount() {
        return null != mList && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public RaidersInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parentViewGroup) {
        final RaidersInfo items = getItem(position);
        String picUrl = items.getPlayersIco();
        String raidersTitle = items.getRaidersTitle();
        String profile = items.getProfile();
        ViewHolder holder;
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.playphone_lv_item, null);
            holder = new ViewHolder();
            holder.tv_raidersTitle = (TextView) contentView.findViewById(R.id.tv_raidersTitle);
            holder.tv_profile = (TextView) contentView.findViewById(R.id.tv_profile);
            holder.iv_playphone_lv_pic = (ImageView) contentView.findViewById(R.id.iv_playphone_lv_pic);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        holder.tv_raidersTitle.setText(raidersTitle);
        holder.tv_profile.setText(profile);

        // The placeholder is set before any load, so a recycled row does not keep showing the
        // previous item's picture.
        holder.iv_playphone_lv_pic.setImageBitmap(bitmapDefault);
        if (!TextUtils.isEmpty(picUrl)) {

            // The item holds a relative path, so a fixed host prefix is put in front; an empty
            // path skips loading and the placeholder stays.
            picUrl = "http://content.example:8005" + picUrl;

            mImageLoader.DisplayImage(picUrl, holder.iv_playphone_lv_pic, false, false);

        }

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Besides null and empty, the check rejects a value that arrived as the literal
                // text null in lower or upper case.
                if (!TextUtils.isEmpty(GlobalVar.playPhone_url) && !"null".equals(GlobalVar.playPhone_url)
                        && !"NULL".equals(GlobalVar.playPhone_url)) {
                    // A JumpVisitorLogs is created with the raiders id and title before
                    // navigating; its other two arguments are fixed as "0" and null.
                    new JumpVisitorLogs(context,items.getRaidersId()+"", "0", null,
                            items.getRaidersTitle());

                    StringBuffer jumpWebUrl = new StringBuffer();
                    jumpWebUrl.append(GlobalVar.playPhone_url);
                    // Picks the separator for ReqParam: a base of page with no query becomes
                    // page?ReqParam=..., while page?a=1 becomes page?a=1&ReqParam=....
                    if (!GlobalVar.playPhone_url.contains("?")) {
                        jumpWebUrl.append("?ReqParam=");
                    } else {
                        jumpWebUrl.append("&ReqParam=");
                    }
                    // The JSON is built by string concatenation in a fixed key order, and appId is
                    // always tykf.
                    String intentParamStr = "{\"mobile\":\""
                            + ((MyApp) PlayPhoneListViewSecondAdapter.this.context.getApplicationContext()).getUserName()
                            + "\",\"token\":\""
                            + ((MyApp) PlayPhoneListViewSecondAdapter.this.context.getApplicationContext()).getToken()
                            + "\",\"loginType\":\"" + SurfingConstant.loginType + "\",\"isLogin\":\""
                            + SurfingConstant.isLogin + "\",\"province\":\"" + GlobalVar.Province
                            + "\",\"userName\":\"" + GlobalVar.user + "\",\"userLevel\":\"" + GlobalVar.custLevel
                            + "\",\"userType\":\"" + GlobalVar.userLevel + "\",\"channel\":\""
                            + ToolsUtil.getInstance().getChannelId(PlayPhoneListViewSecondAdapter.this.context) + "\",\"appId\":\""
                            + "tykf" + "\"}";

                    jumpWebUrl.append(intentParamStr);
                    // For raiders id 12 the final URL ends in ...ReqParam={...}&raidersId=12.
                    jumpWebUrl.append("&raidersId=");
                    jumpWebUrl.append(items.getRaidersId()+"");
                    Intent intent = new Intent(PlayPhoneListViewSecondAdapter.this.context, ActivityWebContentActivity.class);
                    intent.putExtra("HTMLURL", jumpWebUrl.toString());
                    // HEADNAME carries the title that the web page activity receives along with
                    // HTMLURL.
                    intent.putExtra("HEADNAME", "玩机贴士");
                    PlayPhoneListViewSecondAdapter.this.context.startActivity(intent);
                } else {
                    ToolsUtil.ShowToast_long(context, "敬请期待");
                }

            }
        });

        return contentView;
    }

    static class ViewHolder {
        /**
         * 游戏下载显示图片
         */
        ImageView iv_playphone_lv_pic;

        /**
         * 玩机贴士标题
         */
        TextView tv_raidersTitle;

        /**
         * 玩机贴士详情
         */
        TextView tv_profile;
    }

}
