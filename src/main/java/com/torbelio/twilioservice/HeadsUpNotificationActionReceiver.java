/*
 * Handles the full-screen broadcast from HeadsUpNotificationService: it opens the app's launch
 * activity with the call payload, dismisses system dialogs, then stops the service so its
 * foreground call notification goes away.
 */
package com.torbelio.twilioservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsUpNotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String phoneCallPayload = intent.getStringExtra(HeadsUpNotificationService.PHONE_CALL_PAYLOAD);
            String packageName = context.getPackageName();
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP reuses
            // an existing launch activity instead of stacking another.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra(HeadsUpNotificationService.PHONE_CALL_PAYLOAD, phoneCallPayload);
            context.startActivity(launchIntent);
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            Intent service = new Intent(context, HeadsUpNotificationService.class);
            context.stopService(service);
        }

    }
}
