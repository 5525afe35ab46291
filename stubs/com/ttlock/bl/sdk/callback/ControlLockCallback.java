// Stand-in for the TTLock SDK's ControlLockCallback (a Bluetooth door lock is a device that isn't here).
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.ControlLockResult;

public interface ControlLockCallback extends LockCallback {
    void onControlLockSuccess(ControlLockResult controlLockResult);
}
