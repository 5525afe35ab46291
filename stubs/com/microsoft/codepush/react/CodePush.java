// Stand-in for CodePush (the real library needs React Native's native libraries and its update
// server): it keeps the holder the app hands over and reaches the React instance through it.
package com.microsoft.codepush.react;

import com.facebook.react.ReactInstanceManager;

public class CodePush {
    private static ReactInstanceHolder mReactInstanceHolder;

    public static void setReactInstanceHolder(ReactInstanceHolder reactInstanceHolder) {
        mReactInstanceHolder = reactInstanceHolder;
    }

    /** The instance an update would be loaded into; null before a holder is set. */
    public static ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceHolder == null ? null : mReactInstanceHolder.getReactInstanceManager();
    }
}
