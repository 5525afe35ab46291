// Stand-in for the OneSignal SDK (a push service, with Firebase and Play services behind it, that
// can't run here). deliver() does the SDK's part when a push arrives: the handler class named by
// the manifest's com.onesignal.NotificationServiceExtension meta-data gets it first.
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class OneSignal {
    private static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    /** Decides whether a received push is shown, by calling complete on the event. */
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    /** A push arrives; with no handler in the manifest it is shown. */
    public static void deliver(Context context, OSNotification notification) throws ReflectiveOperationException {
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(context, notification);
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String handlerClass = info.metaData == null ? null : info.metaData.getString(EXTENSION_META_DATA);
        if (handlerClass == null) {
            event.complete(notification);
            return;
        }
        OSRemoteNotificationReceivedHandler handler = (OSRemoteNotificationReceivedHandler)
                Class.forName(handlerClass).getDeclaredConstructor().newInstance();
        handler.remoteNotificationReceived(context, event);
    }
}
