// Stand-in for React Native's ReactActivityDelegate (the real one needs RN's native libraries).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Starts the activity's JS app with getLaunchOptions() as its initial props. */
public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            getReactInstanceManager().startReactApplication(mMainComponentName, getLaunchOptions());
        }
    }

    protected void onResume() {
        getReactInstanceManager().onHostResume(mActivity);
    }
}
