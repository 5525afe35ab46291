// Stand-in for CodePush's ReactInstanceHolder (the real library needs React Native's native
// libraries).
package com.microsoft.codepush.react;

import com.facebook.react.ReactInstanceManager;

/** Gives CodePush the app's React instance, which it reloads after an update. */
public interface ReactInstanceHolder {
    ReactInstanceManager getReactInstanceManager();
}
