package com.torbelio;

import android.app.Application;

import com.facebook.CallbackManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.microsoft.codepush.react.CodePush;

/**
 * The manifest's application class: owns the React Native host and the Facebook SDK's callback
 * manager that MainActivity hands activity results to.
 */
public class MainApplication extends Application implements ReactApplication {

    private static final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    private final MyReactNativeHost mReactNativeHost = new MyReactNativeHost(this);

    public static CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // CodePush reaches the React instance through the host, see MyReactNativeHost.
        CodePush.setReactInstanceHolder(mReactNativeHost);
    }
}
