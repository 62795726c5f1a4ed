/*
 * Receives the update-notification click broadcast, reads the latest APK URL and version code
 * saved in the public preferences file, and asks UpdateManager to update only when both were
 * saved. Any other action is ignored.
 */
package com.mobile.passenger.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.components.utils.SharedPreferencesUtil;
import com.mobile.components.utils.UpdateManager;
import com.mobile.passenger.Constants;

/**
 * 通知栏按钮点击事件对应的BroadcastReceiver
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    public static final String UPDATE_NOTIFICATION_CLICK = "update_notification_click";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(UPDATE_NOTIFICATION_CLICK)) {
            String lastUrl = (String) SharedPreferencesUtil.getFromPublicFile(Constants.LATEST_APK_URL, "");
            // The cast requires the stored value to be an Integer; the defaults of an empty URL
            // and 0 both fail the check below, so nothing runs until both values exist.
            int latestVersionCode = (Integer) SharedPreferencesUtil.getFromPublicFile(Constants.LATEST_VERSION_CODE, 0);
            if (!TextUtils.isEmpty(lastUrl) && latestVersionCode != 0) {
                UpdateManager.getInstance().update(lastUrl, latestVersionCode, true);
            }
        }

    }

}
