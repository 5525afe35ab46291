/*
 * Provides React Native with a host that registers ScienerLockPackage as its only native package
 * and has developer support switched off. Implementing ReactInstanceHolder lets CodePush obtain
 * the instance manager from this host.
 */
package com.torbelio;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.microsoft.codepush.react.ReactInstanceHolder;
import com.torbelio.scienerlock.ScienerLockPackage;

import java.util.Arrays;
import java.util.List;

class MyReactNativeHost extends ReactNativeHost implements ReactInstanceHolder {

    protected MyReactNativeHost(Application application) {
        super(application);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new ScienerLockPackage());
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Always false, so the bundled JavaScript is loaded and no development server is used.
        return false;
    }
}
