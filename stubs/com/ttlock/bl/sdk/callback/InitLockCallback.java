// Stand-in for the TTLock SDK's InitLockCallback (a Bluetooth door lock is a device that isn't here).
package com.ttlock.bl.sdk.callback;

public interface InitLockCallback extends LockCallback {
    void onInitLockSuccess(String lockData);
}
