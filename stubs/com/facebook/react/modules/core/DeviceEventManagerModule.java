// Stand-in for React Native's DeviceEventManagerModule (the real one needs RN's native libraries).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /** The JS module that delivers events to DeviceEventEmitter listeners. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
