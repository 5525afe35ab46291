// Stand-in for React Native's ViewManager (the real one needs RN's native libraries); this host
// renders no views.
package com.facebook.react.uimanager;

/** Creates the native views of one JS component type. */
public abstract class ViewManager {
}
