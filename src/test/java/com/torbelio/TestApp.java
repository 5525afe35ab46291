package com.torbelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does and reads what its JS side got. */
final class TestApp {

    private TestApp() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What a launcher starts. */
    static Intent launchIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts the activity the intent names, over a locked screen as the app's alarms arrive. */
    static ActivityController<MainActivity> launch(Intent intent) {
        shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The running app's React context, which also plays its JS side. */
    static ReactContext js() {
        return ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }
}
