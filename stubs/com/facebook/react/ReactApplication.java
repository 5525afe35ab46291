// Stand-in for React Native's ReactApplication (the real one needs RN's native libraries).
package com.facebook.react;

/** An application that owns a React Native host. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
