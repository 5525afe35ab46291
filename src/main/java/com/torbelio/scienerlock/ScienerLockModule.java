/*
 * Bridges the TTLock Bluetooth SDK to React Native as the module "ScienerLock". A scan sends each
 * newly seen lock to JavaScript as a "GetScanModel" event and keeps the device in scannedLocks, so
 * initLock can later pick it by its position in that event order. initLock resolves with a
 * lockData string, and the reset, unlock, lock, record and time calls take that lockData together
 * with the lock's MAC. Each promise-based call resolves from the SDK's success callback and
 * rejects from onFail with the SDK error code and description.
 */
package com.torbelio.scienerlock;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.GetOperationLogCallback;
import com.ttlock.bl.sdk.callback.InitLockCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.callback.SetLockTimeCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.LinkedList;

public class ScienerLockModule extends ReactContextBaseJavaModule {
    /**
     * Static, so each new module instance overwrites it; sendEvent and the Bluetooth checks all
     * read this shared context.
     */
    private static ReactApplicationContext reactContext;

    /**
     * Devices from the current scan in discovery order; positions here are the indexes initLock
     * accepts.
     */
    private LinkedList<ExtendedBluetoothDevice> scannedLocks = new LinkedList<>();

    ScienerLockModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "ScienerLock";
    }

    private void sendEvent(String eventName, Object params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactMethod
    public void setupBluetooth() {
        TTLockClient.getDefault().prepareBTService(reactContext);
    }

    @ReactMethod
    public void startScan() {
        // The enable request is only raised; nothing waits for the user's answer, so the scan
        // below starts whether or not Bluetooth is on yet.
        if (!TTLockClient.getDefault().isBLEEnabled(reactContext))
            TTLockClient.getDefault().requestBleEnable(reactContext.getCurrentActivity());

        // Clearing resets the indexes, so an index taken from an earlier scan may point at a
        // different lock afterwards.
        scannedLocks.clear();
        TTLockClient.getDefault().startScanLock(new ScanLockCallback() {
            @Override
            public void onScanLockSuccess(ExtendedBluetoothDevice device) {
                // Deduplicates by MAC address: with locks A and B stored, a repeated report of B
                // sets contain and is dropped, so each lock is emitted and stored once per scan.
                int size = scannedLocks.size();
                boolean contain = false;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        ExtendedBluetoothDevice scannedLock = scannedLocks.get(i);
                        if (device.getAddress().equals(scannedLock.getAddress())) {
                            contain = true;
                        }
                    }
                }
                /*If it is not stored in the LinkedList, add to the collection*/
                if (!contain) {
                    WritableMap params = Arguments.createMap();
                    params.putString("lockName", device.getName());
                    params.putString("lockMac", device.getAddress());
                    // The protocol version is sent as text because it goes into a string field;
                    // isInit is true exactly when the device is not in setting mode.
                    params.putString("lockVersion", String.valueOf(device.getProtocolVersion()));
                    params.putBoolean("isInit", !device.isSettingMode());

                    // Emitted before the add, so the event's index is the old size; for example,
                    // the third new lock arrives when size is 2 and lands at index 2.
                    sendEvent("GetScanModel", params);
                    scannedLocks.add(device);
                }
            }

            @Override
            public void onFail(LockError error) {
                // Scan failures are only logged; no event reaches JavaScript.
                Log.e("ScienerLockModule", error.getErrorMsg());
            }
        });
    }

    @ReactMethod
    public void stopScan() {
        TTLockClient.getDefault().stopScanLock();
    }

    @ReactMethod
    public void initLock(Integer index, final Promise promise) {
        // index must be a position in scannedLocks from the latest scan; an out-of-range value
        // makes LinkedList.get throw before the SDK is called.
        TTLockClient.getDefault().initLock(scannedLocks.get(index), new InitLockCallback() {
            @Override
            public void onInitLockSuccess(String lockData) {
                // This lockData is the first argument every later lock call needs, so JavaScript
                // has to keep it.
                promise.resolve(lockData);
            }

            @Override
            public void onFail(LockError lockError) {
                // The error code serves both as the promise code and as the Throwable message;
                // every onFail below follows the same pattern.
                promise.reject(lockError.getErrorCode(), lockError.getDescription(), new Throwable(lockError.getErrorCode()));
            }
        });
    }

    @ReactMethod
    public void resetLockWithLockData(String lockData, String lockMac, final Promise promise) {
        // Works only from stored lockData and a MAC, so unlike initLock it needs no scan first.
        TTLockClient.getDefault().resetLock(lockData, lockMac, new ResetLockCallback() {
            @Override
            public void onResetLockSuccess() {
                promise.resolve("success");
            }

            @Override
            public void onFail(LockError lockError) {
                promise.reject(lockError.getErrorCode(), lockError.getDescription(), new Throwable(lockError.getErrorCode()));
            }
        });
    }

    @ReactMethod
    public void startUnlock(String lockData, String lockMac, final Promise promise) {
        if (!TTLockClient.getDefault().isBLEEnabled(reactContext))
            TTLockClient.getDefault().requestBleEnable(reactContext.getCurrentActivity());

        // 3: unlock action
        TTLockClient.getDefault().controlLock(3, lockData, lockMac, new ControlLockCallback() {
            @Override
            public void onControlLockSuccess(ControlLockResult controlLockResult) {
                promise.resolve("success");
            }

            @Override
            public void onFail(LockError lockError) {
                promise.reject(lockError.getErrorCode(), lockError.getDescription(), new Throwable(lockError.getErrorCode()));
            }
        });
    }

    @ReactMethod
    public void startLock(String lockData, String lockMac, final Promise promise) {
        if (!TTLockClient.getDefault().isBLEEnabled(reactContext))
            TTLockClient.getDefault().requestBleEnable(reactContext.getCurrentActivity());

        // 6: lock action
        TTLockClient.getDefault().controlLock(6, lockData, lockMac, new ControlLockCallback() {
            @Override
            public void onControlLockSuccess(ControlLockResult controlLockResult) {
                promise.resolve("success");
            }

            @Override
            public void onFail(LockError lockError) {
                promise.reject(lockError.getErrorCode(), lockError.getDescription(), new Throwable(lockError.getErrorCode()));
            }
        });
    }

    @ReactMethod
    public void getLockRecords(String lockData, String lockMac, final Promise promise) {
        TTLockClient.getDefault().getOperationLog(0, lockData, lockMac, new GetOperationLogCallback() {
            @Override
            public void onGetLogSuccess(String json) {
                // The SDK's JSON log text is handed to JavaScript unparsed.
                promise.resolve(json);
            }

            @Override
            public void onFail(LockError lockError) {
                promise.reject(lockError.getErrorCode(), lockError.getDescription(), new Throwable(lockError.getErrorCode()));
            }
        });
    }

    @ReactMethod
    public void setLockTimeWithTimestamp(String lockData, String timestamp, String lockMac, final Promise promise) {
        // timestamp arrives as a string and must parse as a decimal long; otherwise Long.parseLong
        // throws before the SDK call and neither callback runs.
        TTLockClient.getDefault().setLockTime(Long.parseLong(timestamp), lockData, lockMac, new SetLockTimeCallback() {
            @Override
            public void onSetTimeSuccess() {
                promise.resolve("success");
            }

            @Override
            public void onFail(LockError lockError) {
                promise.reject(lockError.getErrorCode(), lockError.getDescription(), new Throwable(lockError.getErrorCode()));
            }
        });
    }
}
