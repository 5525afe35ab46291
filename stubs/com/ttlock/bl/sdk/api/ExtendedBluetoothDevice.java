// Stand-in for the TTLock SDK's ExtendedBluetoothDevice (a Bluetooth door lock is a device that
// isn't here).
package com.ttlock.bl.sdk.api;

/** What a lock's advertisement told the scan. */
public class ExtendedBluetoothDevice {
    private final String mName;
    private final String mAddress;
    private final int mProtocolVersion;
    private final boolean mSettingMode;

    ExtendedBluetoothDevice(String name, String address, int protocolVersion, boolean settingMode) {
        mName = name;
        mAddress = address;
        mProtocolVersion = protocolVersion;
        mSettingMode = settingMode;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getProtocolVersion() {
        return mProtocolVersion;
    }

    /** True while the lock waits to be set up (initLock). */
    public boolean isSettingMode() {
        return mSettingMode;
    }
}
