// Stand-in for React Native's Promise (the real one needs RN's native libraries).
package com.facebook.react.bridge;

/** The Java end of a JS promise. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message, Throwable throwable);
}
