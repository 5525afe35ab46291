// Stand-in for the TTLock SDK's LockError (a Bluetooth door lock is a device that isn't here); the
// codes are the stand-in's own.
package com.ttlock.bl.sdk.entity;

public enum LockError {
    BLUETOOTH_OFF("0x01", "Bluetooth is off or the SDK is not prepared"),
    LOCK_CONNECT_FAIL("0x02", "No lock with that MAC answered"),
    LOCK_NOT_IN_SETTING_MODE("0x03", "The lock is not in setting mode"),
    NO_PERMISSION("0x04", "The lock data does not belong to this lock"),
    INVALID_COMMAND("0x05", "The lock does not know this command");

    private final String mErrorCode;
    private final String mDescription;

    LockError(String errorCode, String description) {
        mErrorCode = errorCode;
        mDescription = description;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getErrorMsg() {
        return name() + " (" + mErrorCode + "): " + mDescription;
    }
}
