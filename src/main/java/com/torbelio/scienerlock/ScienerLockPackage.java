/*
 * Gives the React Native host exactly one native module, a ScienerLockModule built on the React
 * context it is handed, and no view managers.
 */
package com.torbelio.scienerlock;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers ScienerLockModule with the React Native host; it has no views.
 */
public class ScienerLockPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made on every call, bound to the context passed in; singletonList
        // returns a one-element list that cannot be changed.
        return Collections.<NativeModule>singletonList(new ScienerLockModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
