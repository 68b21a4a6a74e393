/*
 * Closes the activity it was built with when the activity-finish action arrives, unless the static
 * refresh flag on RefreshActivity is set; in that case the first such broadcast pushes the
 * activity onto the ScreenManager stack and a later one finishes it.
 */
package com.lanvadex.kefu.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvadex.kefu.activity.RefreshActivity;
import com.lanvadex.kefu.util.ScreenManager;

/**
 * activity  是否需要finish()
 */
public class ActivityFinishBroadcast extends BroadcastReceiver{

    private Activity activity;

    public ActivityFinishBroadcast(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(BroadcastType.TYPE_ACTIVITY_FINISH)){

            if(!RefreshActivity.isRefresh){

                activity.finish();

            }else{

                //activity不在 ScreenManager的栈中则入栈，否则finish()
                if(!ScreenManager.getScreenManager().getActivityStack().contains(activity)){
                    // Pushing instead of finishing keeps the activity open through this broadcast,
                    // so only a second broadcast closes it.
                    ScreenManager.getScreenManager().pushActivity(activity);
                }else{
                    activity.finish();
                }

            }
        }

    }

}
