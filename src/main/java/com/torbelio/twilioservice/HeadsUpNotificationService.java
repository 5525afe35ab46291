/*
 * Runs as a foreground service that posts an incoming-call notification built from the display
 * name, avatar URL and call payload in its start intent. The notification's full-screen intent is
 * a broadcast to HeadsUpNotificationActionReceiver carrying the payload, and that receiver stops
 * this service when it fires. createChannel sets up a high-importance ringtone channel before each
 * post, and when an avatar URL is present Glide loads it and startForeground waits for the result.
 * Nothing is posted below Android O.
 */
package com.torbelio.twilioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torbelio.GlideApp;
import com.torbelio.R;

import java.util.Objects;

public class HeadsUpNotificationService extends Service {
    /**
     * Intent extra keys; PHONE_CALL_PAYLOAD travels from the start intent through the pending
     * broadcast to the receiver and on to the launched activity.
     */
    public static final String PHONE_CALL_PAYLOAD = "phoneCallPayload";
    public static final String PHONE_CALL_DISPLAY_NAME = "display-name";
    public static final String PHONE_CALL_AVATAR_URL = "avatar-url";
    public static final String FCM_DATA_KEY = "fcm-key";
    public static final String CALL_RESPONSE_ACTION_KEY = "response-action-key";
    public static final String ACCEPT_VALUE = "accept";
    public static final String CANCEL_VALUE = "cancel";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused.
        return null;
    }

    @Override
    public int onStartCommand(Intent notificationIntent, int flags, int startId) {
        // Channel id and name are both the app name, so one channel serves every call
        // notification.
        String channelId = this.getApplicationContext().getString(R.string.app_name);
        String channelName = this.getApplicationContext().getString(R.string.app_name);
        Log.e(channelId, "ON START COMMAND");
        // These defaults remain when the intent is null or has no extras.
        String displayName = "Unknown";
        String phoneCallPayload = "";
        String avatarURL = "";
        if (notificationIntent != null && notificationIntent.getExtras() != null) {
            displayName = notificationIntent.getStringExtra(PHONE_CALL_DISPLAY_NAME);
            avatarURL = notificationIntent.getStringExtra(PHONE_CALL_AVATAR_URL);
            phoneCallPayload = notificationIntent.getStringExtra(PHONE_CALL_PAYLOAD);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent incomingCallNotificationIntent = new Intent(getApplicationContext(), HeadsUpNotificationActionReceiver.class);


                incomingCallNotificationIntent.putExtra(CALL_RESPONSE_ACTION_KEY, ACCEPT_VALUE);
                incomingCallNotificationIntent.putExtra(PHONE_CALL_PAYLOAD, phoneCallPayload);
                incomingCallNotificationIntent.setAction("RECEIVE_CALL");
                // FLAG_UPDATE_CURRENT with the fixed request code 1200 reuses one PendingIntent
                // and replaces its extras, so a new call carries its own payload rather than the
                // previous one's.
                PendingIntent fullScreenPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1200, incomingCallNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                // The channel must exist before a notification is posted on it; creating an
                // existing channel again keeps the sound and importance it was first given.
                createChannel(channelId, channelName, soundUri);
                // Ongoing and not auto-cancelled, so the user cannot swipe it away and it lasts
                // until the service stops; the full-screen intent lets the system show the call
                // over the lock screen.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setContentText(getApplicationContext().getString(R.string.incoming_call))
                        .setContentTitle(displayName)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setSound(soundUri)
                        .setFullScreenIntent(fullScreenPendingIntent, true);

                if (!avatarURL.equals("")) {
                    // With an avatar, startForeground runs only once the image is ready, or
                    // without it when it fails. The callback keeps the builder and adds the bitmap
                    // as the large icon.
                    GlideApp.with(getApplicationContext())
                            .asBitmap()
                            .load(avatarURL)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    notificationBuilder.setLargeIcon(resource);
                                    Notification notification = notificationBuilder.build();
                                    // 120 is the notification id on all three startForeground
                                    // paths, so each path posts the same notification entry.
                                    startForeground(120, notification);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    startForeground(120, notificationBuilder.build());
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } else {
                    startForeground(120, notificationBuilder.build());
                }
            } catch (Exception e) {
                // Any exception from building or posting is printed and swallowed; the service
                // stays alive without a foreground notification.
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to restart the service after it is killed, delivering a
        // null intent, which is why the defaults above exist.
        return START_STICKY;
    }

    public void createChannel(String channelId, String channelName, Uri soundUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH is what permits heads-up display, and the ringtone is bound to the
            // channel with ringtone usage so it plays on the ring stream.
            NotificationChannel callInviteChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            callInviteChannel.setDescription("Call Notifications");
            callInviteChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            callInviteChannel.setSound(soundUri, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_RING)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            // A missing NotificationManager becomes an immediate exception, which the try block in
            // onStartCommand catches.
            Objects.requireNonNull(notificationManager).createNotificationChannel(callInviteChannel);
        }
    }
}
