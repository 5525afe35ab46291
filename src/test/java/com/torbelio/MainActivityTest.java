/*
 * Launches MainActivity through TestApp over a locked keyguard and checks, through the React
 * context and Robolectric shadows, what the JS side receives. The launch extras alarmData and
 * phoneCallPayload become initial props or a resume event and are removed from the intent, and
 * they decide whether the activity shows over the lock screen. Further tests check that deep links
 * reach Branch, that configuration changes, activity results and permission results are passed on,
 * and that the React Native host registers ScienerLock and shares its instance manager with
 * CodePush.
 */
package com.torbelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.microsoft.codepush.react.CodePush;
import com.torbelio.scienerlock.ScienerLockModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.branch.rnbranch.RNBranchModule;
import io.wazo.callkeep.RNCallKeepModule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void anOrdinaryLaunchStartsTheJsAppBehindTheLockScreen() {
        // setup runs create, start, post-create, resume and visible, so both onCreate and onResume
        // have run by the time it returns.
        ActivityController<MainActivity> controller = TestApp.launch(TestApp.launchIntent());
        MainActivity activity = controller.get();

        assertEquals("TorbeLio", TestApp.js().getAppKey());
        // With no extras the JS app gets null initial props, not an empty bundle.
        assertNull(TestApp.js().getAppProperties());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is expected as the last child of the content view, which is drawn on top of
        // the others.
        ImageView splash = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.bootsplash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        // Even with the keyguard locked, a plain launch must not show over the lock screen or wake
        // it.
        assertFalse(shadowOf(activity).getShowWhenLocked());
        assertFalse(shadowOf(activity).getTurnScreenOn());
        Bundle saved = new Bundle();
        saved.putString("before", "x");
        controller.saveInstanceState(saved);
        // The activity is expected to leave the saved state empty, dropping even the key put in
        // beforehand.
        assertTrue(saved.isEmpty());
    }

    @Test
    public void alarmDataBecomesTheInitialPropsAndLeavesTheIntent() {
        Intent intent = TestApp.launchIntent().putExtra("alarmData", "{\"target\":\"panic-on\"}");
        MainActivity activity = TestApp.launch(intent).get();

        // The JSON string is handed to JS unchanged, without being parsed.
        assertEquals("{\"target\":\"panic-on\"}", TestApp.js().getAppProperties().getString("alarmData"));
        // The extra is taken off the intent, so a later read of the intent cannot hand it to JS
        // again.
        assertFalse(activity.getIntent().hasExtra("alarmData"));
        assertTrue(TestApp.js().getEvents().isEmpty());
        assertTrue(shadowOf(activity).getShowWhenLocked());
        assertTrue(shadowOf(activity).getTurnScreenOn());
    }

    @Test
    public void phoneCallPayloadAloneBecomesTheInitialProps() {
        MainActivity activity = TestApp.launch(TestApp.launchIntent().putExtra("phoneCallPayload", "call-1")).get();

        assertEquals("call-1", TestApp.js().getAppProperties().getString("phoneCallPayload"));
        // Size 1 shows that only the payload is in the props and nothing else is added.
        assertEquals(1, TestApp.js().getAppProperties().size());
        assertFalse(activity.getIntent().hasExtra("phoneCallPayload"));
        assertTrue(shadowOf(activity).getShowWhenLocked());
    }

    @Test
    public void withBothAlarmDataWinsAndThePayloadGoesToJsOnResume() {
        Intent intent = TestApp.launchIntent().putExtra("alarmData", "alarm").putExtra("phoneCallPayload", "call-2");
        MainActivity activity = TestApp.launch(intent).get();

        Bundle props = TestApp.js().getAppProperties();
        assertEquals("alarm", props.getString("alarmData"));
        // When both extras are present only alarmData goes into the props; the payload is held
        // back for the resume.
        assertFalse(props.containsKey("phoneCallPayload"));
        assertEquals(1, TestApp.js().getEvents().size());
        assertEquals("onActivityResume", TestApp.js().getEvents().get(0).name);
        // The payload arrives as exactly one onActivityResume event whose data is the payload
        // string.
        assertEquals("call-2", TestApp.js().getEvents().get(0).data);
        assertFalse(activity.getIntent().hasExtra("phoneCallPayload"));
    }

    @Test
    public void deepLinksReachBranch() {
        Uri link = Uri.parse("torbelio://open/alarm");
        ActivityController<MainActivity> controller = TestApp.launch(TestApp.launchIntent().setData(link));
        // The launch intent's data URI is expected as Branch's session URI.
        assertEquals(link, RNBranchModule.getSessionUri());

        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("torbelio://open/call"));
        controller.newIntent(next);
        // assertSame requires onNewIntent to pass on the very same Intent object, not a copy.
        assertSame(next, RNBranchModule.getNewIntent());
    }

    @Test
    public void systemCallbacksAreHandedOn() {
        ActivityController<MainActivity> controller = TestApp.launch(TestApp.launchIntent());
        MainActivity activity = controller.get();

        List<Configuration> broadcast = new ArrayList<>();
        // The activity is expected to broadcast configuration changes under the action
        // onConfigurationChanged with the new Configuration as the newConfig extra.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getParcelableExtra("newConfig"));
            }
        }, new IntentFilter("onConfigurationChanged"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Idling the main looper delivers the broadcast to the receiver registered above.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, broadcast.size());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, broadcast.get(0).orientation);

        List<Integer> results = new ArrayList<>();
        // The callback manager is static and shared, so a callback registered here sees the result
        // the activity forwards; -1 is Activity.RESULT_OK.
        MainApplication.getCallbackManager().registerCallback(64206, (resultCode, data) -> results.add(resultCode));
        activity.onActivityResult(64206, -1, new Intent());
        assertEquals(List.of(-1), results);

        int[] granted = {0};
        // 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1337, new String[] {"android.permission.CALL_PHONE"}, granted);
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {-1});
        // The later result with code 7 must not replace the first one, so RNCallKeepModule is
        // expected to keep request code 1337 and its grant results.
        assertEquals(1337, RNCallKeepModule.getRequestCode());
        assertArrayEquals(granted, RNCallKeepModule.getGrantResults());
    }

    @Test
    public void theHostRegistersScienerLockAndSharesItsInstanceWithCodePush() {
        TestApp.launch(TestApp.launchIntent());

        ReactContext js = TestApp.js();
        // The host's packages must register a ScienerLockModule under the name ScienerLock.
        assertTrue(js.getNativeModule("ScienerLock") instanceof ScienerLockModule);
        // CodePush must hold the very instance manager the host created, not another one.
        assertSame(((ReactApplication) TestApp.app()).getReactNativeHost().getReactInstanceManager(),
                CodePush.getReactInstanceManager());
    }
}
