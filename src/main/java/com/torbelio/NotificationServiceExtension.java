/*
 * Handles OneSignal remote notifications by inspecting the target field in their additional data.
 * A panic-on target brings the app's launch activity forward, carrying the payload as an alarm
 * extra, and suppresses the notification. A panic-off target is suppressed without launching
 * anything, while notifications with any other target or no data are displayed unchanged. Each
 * path calls complete exactly once, which returns the display decision to OneSignal.
 */
package com.torbelio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {


    private static String PANIC_ON_TARGET = "panic-on";
    private static String PANIC_OFF_TARGET = "panic-off";

    /**
     * MainActivity's delegate reads an extra under this same key, which connects the launch here
     * to the initial props and resume event there.
     */
    public static final String ALARM_DATA = "alarmData";

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        OSNotification notification = notificationReceivedEvent.getNotification();
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        JSONObject data = notification.getAdditionalData();
        Log.e("Risident APP", String.valueOf(data));
        if (data != null) {
            // A missing target becomes an empty string, which matches neither constant, so such
            // notifications are displayed.
            String target = data.optString("target", "");
            if(target.equals(PANIC_ON_TARGET)) {
                if (launchIntent != null) {
                    // NEW_TASK is required because the context here is not an activity; CLEAR_TOP
                    // removes activities above an existing instance of the launch activity.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.putExtra(ALARM_DATA, data.toString());
                    context.startActivity(launchIntent);
                }
                // The notification is suppressed even when no launch intent exists and nothing is
                // started.
                notificationReceivedEvent.complete(null);
                return;
            }else if(target.equals(PANIC_OFF_TARGET)) {
                notificationReceivedEvent.complete(null);
                return;
            } else {
                notificationReceivedEvent.complete(notification);
                return;
            }
        }
        notificationReceivedEvent.complete(notification);
    }
}
