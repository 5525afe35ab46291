// Stand-in for the TTLock SDK's base callback (a Bluetooth door lock is a device that isn't here).
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

/** Every lock operation ends in its success method or here. */
public interface LockCallback {
    void onFail(LockError error);
}
