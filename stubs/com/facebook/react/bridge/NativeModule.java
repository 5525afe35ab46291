// Stand-in for React Native's NativeModule (the real one needs RN's native libraries).
package com.facebook.react.bridge;

/** A Java module that JS reaches as NativeModules[getName()]. */
public interface NativeModule {
    String getName();
}
