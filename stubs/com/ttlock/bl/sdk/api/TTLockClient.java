// Stand-in for the TTLock SDK's TTLockClient (a Bluetooth door lock is a device that isn't here).
// Bluetooth state is read from the phone's adapter; the locks it talks to are the SimulatedLocks
// in range.
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.GetOperationLogCallback;
import com.ttlock.bl.sdk.callback.InitLockCallback;
import com.ttlock.bl.sdk.callback.LockCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.callback.SetLockTimeCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;

public class TTLockClient {
    private static final int REQUEST_ENABLE_BT = 1;
    /** A lock in range advertises about once a second while the phone scans. */
    private static final long ADVERTISING_INTERVAL_MS = 1000;

    private static final TTLockClient DEFAULT = new TTLockClient();

    private Context mContext;
    private Handler mScanHandler;
    private Runnable mScan;

    public static TTLockClient getDefault() {
        return DEFAULT;
    }

    public void prepareBTService(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isBLEEnabled(Context context) {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to turn Bluetooth on. */
    public void requestBleEnable(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    /** Reports every advertisement of the locks in range until stopScanLock. */
    public void startScanLock(ScanLockCallback callback) {
        stopScanLock();
        if (!isReady()) {
            callback.onFail(LockError.BLUETOOTH_OFF);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        mScan = new Runnable() {
            @Override
            public void run() {
                for (SimulatedLock lock : SimulatedLock.inRange()) {
                    callback.onScanLockSuccess(lock.advertise());
                }
                handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
            }
        };
        mScanHandler = handler;
        handler.post(mScan);
    }

    public void stopScanLock() {
        if (mScan != null) {
            mScanHandler.removeCallbacks(mScan);
            mScan = null;
        }
    }

    /**
     * Every lock command here settles its callback before the method returns, on the caller's
     * thread, with no Bluetooth traffic; the real SDK talks to the lock over Bluetooth, so its
     * callbacks arrive later, after the call has returned.
     */
    public void initLock(ExtendedBluetoothDevice device, InitLockCallback callback) {
        SimulatedLock lock = connect(device.getAddress(), callback);
        if (lock == null) {
            return;
        }
        if (!lock.isSettingMode()) {
            callback.onFail(LockError.LOCK_NOT_IN_SETTING_MODE);
            return;
        }
        callback.onInitLockSuccess(lock.init());
    }

    public void resetLock(String lockData, String lockMac, ResetLockCallback callback) {
        SimulatedLock lock = connectAsAdmin(lockData, lockMac, callback);
        if (lock != null) {
            lock.reset();
            callback.onResetLockSuccess();
        }
    }

    public void controlLock(int controlAction, String lockData, String lockMac, ControlLockCallback callback) {
        SimulatedLock lock = connectAsAdmin(lockData, lockMac, callback);
        if (lock == null) {
            return;
        }
        ControlLockResult result = lock.control(controlAction);
        if (result == null) {
            callback.onFail(LockError.INVALID_COMMAND);
        } else {
            callback.onControlLockSuccess(result);
        }
    }

    /** This stand-in's locks keep one log, given whole for any logType. */
    public void getOperationLog(int logType, String lockData, String lockMac, GetOperationLogCallback callback) {
        SimulatedLock lock = connectAsAdmin(lockData, lockMac, callback);
        if (lock != null) {
            callback.onGetLogSuccess(lock.log());
        }
    }

    public void setLockTime(long timestamp, String lockData, String lockMac, SetLockTimeCallback callback) {
        SimulatedLock lock = connectAsAdmin(lockData, lockMac, callback);
        if (lock != null) {
            lock.setTime(timestamp);
            callback.onSetTimeSuccess();
        }
    }

    private boolean isReady() {
        return mContext != null && isBLEEnabled(mContext);
    }

    /** The lock in range with that MAC; null after onFail. */
    private SimulatedLock connect(String lockMac, LockCallback callback) {
        if (!isReady()) {
            callback.onFail(LockError.BLUETOOTH_OFF);
            return null;
        }
        SimulatedLock lock = SimulatedLock.find(lockMac);
        if (lock == null) {
            callback.onFail(LockError.LOCK_CONNECT_FAIL);
        }
        return lock;
    }

    /** As connect, for commands that need the lock's own lockData. */
    private SimulatedLock connectAsAdmin(String lockData, String lockMac, LockCallback callback) {
        SimulatedLock lock = connect(lockMac, callback);
        if (lock != null && !lock.owns(lockData)) {
            callback.onFail(LockError.NO_PERMISSION);
            return null;
        }
        return lock;
    }
}
