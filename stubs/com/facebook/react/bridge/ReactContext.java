// Stand-in for React Native's ReactContext. The real one runs the JS app in a native JS runtime,
// which can't load on the JVM; here the context also plays the JS side: it keeps the JS app that
// was started with its props, the events that reached RCTDeviceEventEmitter, and lets JS call the
// native modules' @ReactMethod methods by module name.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    /** An event as the JS side's DeviceEventEmitter listeners receive it. */
    public static final class JSEvent {
        public final String name;
        public final Object data;

        JSEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private final Map<String, NativeModule> mNativeModules = new HashMap<>();
    private final List<JSEvent> mEvents = new ArrayList<>();
    private Activity mCurrentActivity;
    private String mAppKey;
    private Bundle mAppProperties;

    public ReactContext(Context base) {
        super(base);
    }

    public void registerNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        RCTDeviceEventEmitter emitter = (eventName, data) -> mEvents.add(new JSEvent(eventName, data));
        return jsInterface.cast(emitter);
    }

    /** The JS side: AppRegistry.runApplication(appKey, {initialProps}). */
    public void runApplication(String appKey, Bundle initialProperties) {
        mAppKey = appKey;
        mAppProperties = initialProperties;
    }

    /** The JS app that runs, or null. */
    public String getAppKey() {
        return mAppKey;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    /** The events JS has received, oldest first. */
    public List<JSEvent> getEvents() {
        return Collections.unmodifiableList(mEvents);
    }

    /** The JS side: NativeModules[name]; null when no package registered it. */
    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    /**
     * The JS side: NativeModules[moduleName][methodName](...args). Only @ReactMethod methods are
     * reachable; a method whose last parameter is a Promise gets a new JSPromise, which is returned.
     */
    public JSPromise callNativeMethod(String moduleName, String methodName, Object... args)
            throws ReflectiveOperationException {
        NativeModule module = mNativeModules.get(moduleName);
        if (module == null) {
            throw new NoSuchFieldException("NativeModules." + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            JSPromise promise = null;
            Object[] callArgs = args;
            if (types.length > 0 && types[types.length - 1] == Promise.class) {
                promise = new JSPromise();
                callArgs = Arrays.copyOf(args, args.length + 1);
                callArgs[args.length] = promise;
            }
            try {
                method.invoke(module, callArgs);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
            return promise;
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
