// Stand-in for the TTLock SDK's ControlLockResult (a Bluetooth door lock is a device that isn't
// here).
package com.ttlock.bl.sdk.entity;

/** The lock's answer to an unlock or lock command. */
public class ControlLockResult {
}
