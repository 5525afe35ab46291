/*
 * Starts HeadsUpNotificationService under Robolectric with a call intent and checks the foreground
 * notification it posts, that notification's channel and its full-screen PendingIntent. Avatar
 * loads are served by a local HttpServer that is started before each test and stopped, together
 * with Glide, after it. Glide loads off the main thread and delivers on the main looper, so await
 * polls a supplier while idling that looper, and the Captured targets keep whatever Glide
 * delivers. The last test checks that GlideApp hands out GlideRequests whose builders and default
 * options use the app's own Glide types.
 */
package com.torbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sun.net.httpserver.HttpServer;
import com.torbelio.twilioservice.HeadsUpNotificationActionReceiver;
import com.torbelio.twilioservice.HeadsUpNotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.Supplier;

/** The incoming-call service, its full-screen intent, and the app's Glide API it loads avatars with. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * Created fresh for each test by serveAvatar and stopped in stop.
     */
    private HttpServer server;
    private String avatarUrl;

    @Before
    public void serveAvatar() throws Exception {
        // The path is resolved against the working directory, so the test must run from the module
        // directory; the PNG only has to be a real image Glide can decode.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/bootsplash.png").toPath());
        // Port 0 makes the OS choose a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is registered, so any other path, such as missing.png below, is answered
        // with 404 by the server itself.
        server.createContext("/avatar.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // Uses the port that was actually bound, since it is only known after start.
        avatarUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
    }

    @After
    public void stop() {
        server.stop(0);
        // Resets Glide's process-wide instance so the next test builds Glide and its request
        // managers again instead of reusing state from this one.
        Glide.tearDown();
    }

    /** Keeps what Glide hands it. */
    private static final class Captured<T> extends CustomTarget<T> {
        /**
         * Volatile so await sees the value regardless of which thread Glide delivered it on.
         */
        volatile T value;

        @Override
        public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
            value = resource;
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

    /** Runs the main looper until Glide's background work has handed back a value. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // At most 1000 rounds of 10 ms, roughly ten seconds; if nothing arrives the method returns
        // null and the caller's assertion fails on it.
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            Thread.sleep(10);
            // Idling runs the work Glide has posted to the main looper, which is where it calls
            // onResourceReady.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    private static ShadowService startCall(String avatar) {
        Intent call = new Intent(TestApp.app(), HeadsUpNotificationService.class)
                .putExtra("display-name", "Door bell").putExtra("avatar-url", avatar).putExtra("phoneCallPayload", "call-7");
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, the way the system
        // starts a service, and returns the shadow so the foreground notification can be read.
        return shadowOf(Robolectric.buildService(HeadsUpNotificationService.class, call).create().startCommand(0, 1).get());
    }

    @Test
    public void theCallGoesToTheForegroundWithItsNotification() {
        // An empty avatar URL is expected to give a notification with no large icon, checked
        // below.
        Notification notification = startCall("").getLastForegroundNotification();

        assertEquals("Door bell", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Incoming call", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher_round, notification.getSmallIcon().getResId());
        assertEquals(Notification.CATEGORY_CALL, notification.category);
        assertNull(notification.getLargeIcon());
        NotificationChannel channel = TestApp.app().getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId());
        assertEquals("TorbeLio", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // The saved intent is the one the PendingIntent will broadcast; it must target the action
        // receiver and carry the call's payload.
        Intent fullScreen = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertTrue(shadowOf(notification.fullScreenIntent).isBroadcast());
        assertEquals(HeadsUpNotificationActionReceiver.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("call-7", fullScreen.getStringExtra("phoneCallPayload"));
    }

    @Test
    public void theAvatarBecomesTheLargeIconAndAFailedOneIsLeftOut() throws Exception {
        ShadowService service = startCall(avatarUrl);

        // The test expects the first foreground notification that appears to already carry the
        // avatar bitmap.
        Notification notification = await(service::getLastForegroundNotification);
        assertNotNull(notification.getLargeIcon().getBitmap());

        // The missing path gets a 404, so the load fails; the call must still be shown, just
        // without a large icon.
        ShadowService failed = startCall(avatarUrl.replace("avatar.png", "missing.png"));
        Notification withoutAvatar = await(failed::getLastForegroundNotification);
        assertEquals("Door bell", withoutAvatar.extras.getString(Notification.EXTRA_TITLE));
        assertNull(withoutAvatar.getLargeIcon());
    }

    @Test
    public void theFullScreenIntentOpensTheAppWithThePayload() throws Exception {
        // Firing the full-screen intent broadcasts to the receiver, and idling the main looper
        // delivers that broadcast.
        startCall("").getLastForegroundNotification().fullScreenIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver is expected to start an activity, stop the call service and broadcast
        // ACTION_CLOSE_SYSTEM_DIALOGS.
        Intent started = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(HeadsUpNotificationService.class.getName(),
                shadowOf(TestApp.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(TestApp.app()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction())));
        // Launching the started intent shows that the payload survives the whole path into the JS
        // side's initial props.
        TestApp.launch(started);
        assertEquals("call-7", TestApp.js().getAppProperties().getString("phoneCallPayload"));
    }

    @Test
    public void glideRequestsLoadThroughTheAppsApi() throws Exception {
        // The cast inside GlideApp.with holds only because GeneratedAppGlideModuleImpl's factory
        // makes every request manager a GlideRequests.
        GlideRequests requests = GlideApp.with(TestApp.app());
        // override(40, 30) followed by circleCrop gives a square with the smaller side, 30 by 30,
        // so the width is 30 and not 40.
        Captured<Bitmap> bitmap = requests.asBitmap().load(avatarUrl).override(40, 30).circleCrop().into(new Captured<>());
        assertEquals(30, await(() -> bitmap.value).getWidth());

        // downloadOnly hands back the downloaded source as a File instead of a decoded image, so a
        // nonzero length shows the bytes arrived.
        Captured<File> file = requests.load(avatarUrl).downloadOnly(new Captured<>());
        assertTrue(await(() -> file.value).length() > 0);

        requests.applyDefaultRequestOptions(new RequestOptions().override(8));
        // getDefaultRequestOptions cannot be reached from this package, so reflection with
        // setAccessible reads it.
        Method defaults = RequestManager.class.getDeclaredMethod("getDefaultRequestOptions");
        defaults.setAccessible(true);
        // After new defaults are merged in, the kept options must still be the app's GlideOptions
        // type.
        assertTrue(defaults.invoke(requests) instanceof GlideOptions);
    }
}
