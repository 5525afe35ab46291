// Stand-in for OneSignal's OSNotification (see OneSignal.java).
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/** A push's title, body and additional data. */
public class OSNotification {
    private static final String CHANNEL_ID = "onesignal_default";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String mTitle;
    private final String mBody;
    private final JSONObject mAdditionalData;

    public OSNotification(String title, String body, JSONObject additionalData) {
        mTitle = title;
        mBody = body;
        mAdditionalData = additionalData;
    }

    /** The push's custom data; null when it has none. */
    public JSONObject getAdditionalData() {
        return mAdditionalData;
    }

    void display(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(mTitle)
                .setContentText(mBody)
                .build();
        manager.notify(NEXT_ID.getAndIncrement(), notification);
    }
}
