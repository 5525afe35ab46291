/*
 * Delivers OneSignal pushes with different data and counts the posted notifications and started
 * activities to check the handler the manifest names. A panic-on push must start MainActivity with
 * the push data as alarmData and show nothing, panic-off must be hidden without starting anything,
 * and any other push, even one without data, is shown.
 */
package com.torbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pushes arrive through OneSignal, which finds the handler in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private int shownNotifications() {
        // Counts every notification posted so far in this test.
        return shadowOf(TestApp.app().getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    private void push(String data) throws Exception {
        // Null data is delivered as a push with no additional data at all.
        OneSignal.deliver(TestApp.app(), new OSNotification("TorbeLio", "Alarm", data == null ? null : new JSONObject(data)));
    }

    @Test
    public void panicOnOpensTheAppWithTheAlarmAndShowsNothing() throws Exception {
        push("{\"target\":\"panic-on\",\"alarmId\":42}");

        Intent started = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Only these two flags are masked out, so the started intent may carry others as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals(0, shownNotifications());
        TestApp.launch(started);
        // alarmData holds the whole push data as one JSON string, which the JS side parses.
        JSONObject alarmData = new JSONObject(TestApp.js().getAppProperties().getString("alarmData"));
        assertEquals("panic-on", alarmData.getString("target"));
        assertEquals(42, alarmData.getInt("alarmId"));
    }

    @Test
    public void panicOffIsHiddenAndOtherPushesAreShown() throws Exception {
        push("{\"target\":\"panic-off\"}");
        assertEquals(0, shownNotifications());
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());

        push("{\"target\":\"message\"}");
        assertEquals(1, shownNotifications());
        // A push without data is shown like any other, raising the count from 1 to 2.
        push(null);
        assertEquals(2, shownNotifications());
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
    }
}
