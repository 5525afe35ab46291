// Stand-in for React Native's Arguments (the real one makes native maps, which need RN's native
// libraries).
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
