// Stand-in for React Native's ReactApplicationContext (the real one needs RN's native libraries).
package com.facebook.react.bridge;

import android.content.Context;

/** The React context that native modules are created with. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
