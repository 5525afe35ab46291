// Stand-in for React Native's WritableMap (the real one needs RN's native libraries).
package com.facebook.react.bridge;

/** A map that Java fills to send to JS. */
public interface WritableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}
