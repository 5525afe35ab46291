// Stand-in for React Native's ReactInstanceManager. The real one loads the JS bundle into a native
// JS runtime, which can't load on the JVM; this one creates the React context with the packages'
// native modules and starts the JS app on that context's JS side (see ReactContext).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    /** Null until the first JS app starts. */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** Creates the React context on first use, then runs the JS app named appKey with its props. */
    public void startReactApplication(String appKey, Bundle initialProperties) {
        if (mCurrentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : mPackages) {
                context.registerNativeModules(reactPackage.createNativeModules(context));
            }
            mCurrentReactContext = context;
        }
        mCurrentReactContext.runApplication(appKey, initialProperties);
    }

    public void onHostResume(Activity activity) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }
}
