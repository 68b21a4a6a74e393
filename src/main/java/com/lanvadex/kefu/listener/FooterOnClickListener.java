/*
 * Handles clicks on the bottom navigation views by switching on the view id. Most tabs set
 * GlobalVar.toDc to false and store a tab number in GlobalVar.footer_index. They then start the
 * target activity, usually with FLAG_ACTIVITY_CLEAR_TOP, unless the current context's class name
 * already contains the target's name. The notices tab also saves the time of the visit into the
 * "FOOTNEWCHECK" preferences before it opens. An instance built without a Context has a null
 * mContext and footCheckTime, so only the Context constructors give a usable listener.
 */
package com.lanvadex.kefu.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.NoticesMainActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

/**
 * 菜单点击事件
 */
public class FooterOnClickListener implements View.OnClickListener {

    private Context mContext = null;
    /**
     * Private preferences file "FOOTNEWCHECK"; the notices tab writes its last open time under the
     * key "NOTICCHECKTIME".
     */
    private SharedPreferences footCheckTime;

    public FooterOnClickListener() {
    }

    public FooterOnClickListener(Context context) {
        this(context, null);
    }

    /**
     * The View argument is not stored or read.
     */
    public FooterOnClickListener(Context context, View v) {
        this.mContext = context;
        footCheckTime = context.getSharedPreferences(
                "FOOTNEWCHECK",
                Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_footer_home:
                GlobalVar.toDc = false;
                GlobalVar.footer_index = 1;
                Intent intent = new Intent();
                // The check is a substring match on the class name, so a current class such as
                // NewIndexActivity counts as home and nothing is relaunched. This branch also
                // finishes the current screen, so mContext must be an Activity or the cast throws.
                if (!mContext.getClass().getName().toString()
                        .contains("IndexActivity")) {
                    intent.setClass(mContext, NewIndexActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                    // The visit is logged only when navigation actually happened.
                    new JumpVisitorLogs(mContext,
                            "http://app.kefu.189.cn:8004/clientuni/services/ClientAction/PostJump", 15);
                }
                break;
            case R.id.iv_footer_notices:
                GlobalVar.toDc = false;
                GlobalVar.footer_index = 2;
                // With no network the notices screen does not open and the error toast appears;
                // footer_index has still been set to 2.
                if (Tools.isNetworkAvailable(mContext)) {
                    SharedPreferences.Editor editor_show = footCheckTime.edit();
                    String noticCheckTime = DateUtil
                            .getCurrentDate("yyyy-MM-dd HH:mm:ss");
                    editor_show.putString("NOTICCHECKTIME",
                            noticCheckTime);
                    // commit writes synchronously, so the new check time is saved before
                    // NoticesMainActivity starts and can read it.
                    editor_show.commit();
                    Intent intent_notices = new Intent();
                    intent_notices.setClass(mContext, NoticesMainActivity.class);
                    intent_notices
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent_notices);
                } else {
                    ToolsUtil.ShowToast_short(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.showToast_error));
                }
                break;
            // This tab does not change footer_index, so the previously selected tab number stays.
            case R.id.iv_footer_ctbeauty:
                GlobalVar.toDc = false;
                if (!mContext.getClass().getName().toString()
                        .contains("ChannelsActivity")) {
                    Intent intentct = new Intent();
                    intentct.setClass(mContext, ChannelsActivity.class);
                    intentct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intentct);
                }
                break;
            case R.id.iv_footer_user:
                GlobalVar.toDc = false;
                GlobalVar.footer_index = 3;
                if (!mContext.getClass().getName().toString()
                        .contains("PersonalCenterActivity")) {
                    Intent intent_user = new Intent();
                    intent_user
                            .setClass(mContext, PersonalCenterActivity.class);
                    intent_user
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent_user);
                }
                break;
            case R.id.iv_footer_near:
                GlobalVar.toDc = false;
                GlobalVar.footer_index = 4;
                if (!mContext.getClass().getName().toString()
                        .contains("Server_Net")) {
                    Intent intent_user = new Intent();
                    intent_user.setClass(mContext, Server_Net.class);
                    intent_user
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent_user);
                    new JumpVisitorLogs(mContext,
                            SurfingConstant.APPID_SNET, "0",null,"附近网点");
                }
                break;
            // The voice control only delegates to ToolsUtil.VoiceJump and leaves toDc and
            // footer_index unchanged.
            case R.id.lay_bottom_voice_control:
                ToolsUtil.VoiceJump(mContext);
                break;
            // Two different view ids lead to the same More screen.
            case R.id.bottom_more:
            case R.id.iv_footer_more:
                GlobalVar.toDc = false;
                GlobalVar.footer_index = 5;
                if (!mContext.getClass().getName().toString()
                        .contains("MoreActivity")) {
                    Intent intent_user = new Intent();
                    intent_user.setClass(mContext, MoreActivity.class);
                    intent_user
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent_user);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到登录页
     *
     * @param className
     */
    public void redirectLoginActivity(String className) {
        // Opens LoginActivity with the caller's class name under "sourceActivity", using
        // FLAG_ACTIVITY_CLEAR_TOP like the tabs do.
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceActivity", className);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

}
