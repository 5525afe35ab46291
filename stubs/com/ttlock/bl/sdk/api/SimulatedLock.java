// The device side of the TTLock stand-in: a door lock in Bluetooth range, which the phone here
// doesn't have. Its answers are computed from its own state and what it is sent. A lock comes
// into range by comeIntoRange(); a test or the start example places it.
package com.ttlock.bl.sdk.api;

import com.ttlock.bl.sdk.entity.ControlLockResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimulatedLock {
    private static final int UNLOCK = 3;
    private static final int LOCK = 6;

    private static final List<SimulatedLock> IN_RANGE = new CopyOnWriteArrayList<>();

    private final String mName;
    private final String mMac;
    private final int mProtocolVersion;
    private final List<Map<String, Object>> mLog = new ArrayList<>();
    /** The admin's lockData; null while the lock is in setting mode. */
    private String mLockData;
    private long mClockOffset;

    public SimulatedLock(String name, String mac, int protocolVersion) {
        mName = name;
        mMac = mac;
        mProtocolVersion = protocolVersion;
    }

    public void comeIntoRange() {
        if (!IN_RANGE.contains(this)) {
            IN_RANGE.add(this);
        }
    }

    public void leaveRange() {
        IN_RANGE.remove(this);
    }

    public boolean isSettingMode() {
        return mLockData == null;
    }

    /** The lock's own clock, in milliseconds. */
    public long getTime() {
        return System.currentTimeMillis() + mClockOffset;
    }

    static List<SimulatedLock> inRange() {
        return IN_RANGE;
    }

    static SimulatedLock find(String mac) {
        for (SimulatedLock lock : IN_RANGE) {
            if (lock.mMac.equals(mac)) {
                return lock;
            }
        }
        return null;
    }

    ExtendedBluetoothDevice advertise() {
        return new ExtendedBluetoothDevice(mName, mMac, mProtocolVersion, isSettingMode());
    }

    /** Leaves setting mode with a new admin key; the lockData names this lock and that key. */
    String init() {
        mLockData = mMac + "/" + UUID.randomUUID();
        return mLockData;
    }

    boolean owns(String lockData) {
        return mLockData != null && mLockData.equals(lockData);
    }

    /** Back to setting mode, with the old admin key and log gone. */
    void reset() {
        mLockData = null;
        mLog.clear();
    }

    /** Runs UNLOCK or LOCK and logs it; null for any other command. */
    ControlLockResult control(int controlAction) {
        if (controlAction != UNLOCK && controlAction != LOCK) {
            return null;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("operation", controlAction == UNLOCK ? "unlock" : "lock");
        record.put("time", getTime());
        mLog.add(record);
        return new ControlLockResult();
    }

    void setTime(long timestamp) {
        mClockOffset = timestamp - System.currentTimeMillis();
    }

    /** The operation log as a JSON array, oldest first. */
    String log() {
        return new JSONArray(mLog).toString();
    }
}
