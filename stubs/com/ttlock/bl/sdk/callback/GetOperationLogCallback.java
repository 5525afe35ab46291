// Stand-in for the TTLock SDK's GetOperationLogCallback (a Bluetooth door lock is a device that isn't here).
package com.ttlock.bl.sdk.callback;

public interface GetOperationLogCallback extends LockCallback {
    void onGetLogSuccess(String json);
}
