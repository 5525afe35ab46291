// Stand-in for OneSignal's OSNotificationReceivedEvent (see OneSignal.java).
package com.onesignal;

import android.content.Context;

/** A received push waiting for the handler's decision; only the first complete counts. */
public class OSNotificationReceivedEvent {
    private final Context mContext;
    private final OSNotification mNotification;
    private boolean mCompleted;

    OSNotificationReceivedEvent(Context context, OSNotification notification) {
        mContext = context;
        mNotification = notification;
    }

    public OSNotification getNotification() {
        return mNotification;
    }

    /** Shows the given notification; null drops the push. */
    public void complete(OSNotification notification) {
        if (mCompleted) {
            return;
        }
        mCompleted = true;
        if (notification != null) {
            notification.display(mContext);
        }
    }
}
