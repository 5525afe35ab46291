// Stand-in for the TTLock SDK's ResetLockCallback (a Bluetooth door lock is a device that isn't here).
package com.ttlock.bl.sdk.callback;

public interface ResetLockCallback extends LockCallback {
    void onResetLockSuccess();
}
