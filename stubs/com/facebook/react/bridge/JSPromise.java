// Part of the React Native stand-in: the JS side of a promise that a @ReactMethod settles.
package com.facebook.react.bridge;

/** Settles once, as a JS promise does; later calls are ignored. */
public class JSPromise implements Promise {
    private boolean mSettled;
    private Object mValue;
    private String mCode;
    private String mMessage;

    @Override
    public void resolve(Object value) {
        if (!mSettled) {
            mSettled = true;
            mValue = value;
        }
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        if (!mSettled) {
            mSettled = true;
            mCode = code;
            mMessage = message;
        }
    }

    /** The resolved value; null while pending or when rejected. */
    public Object getValue() {
        return mValue;
    }

    /** The rejection's code; null while pending or when resolved. */
    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
