// Stand-in for the TTLock SDK's SetLockTimeCallback (a Bluetooth door lock is a device that isn't here).
package com.ttlock.bl.sdk.callback;

public interface SetLockTimeCallback extends LockCallback {
    void onSetTimeSuccess();
}
