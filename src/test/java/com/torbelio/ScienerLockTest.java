/*
 * Every test launches the app, turns Bluetooth on, brings two simulated locks into range and calls
 * setupBluetooth, then drives NativeModules.ScienerLock through callNativeMethod and reads each
 * JSPromise's value or its rejection code and message. Scan results come back as GetScanModel
 * events to the JS side, and advertise advances the main looper clock so the locks in range get to
 * advertise. After each test, scanning is stopped and the locks leave range.
 */
package com.torbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import com.facebook.react.bridge.JSPromise;
import com.facebook.react.bridge.ReactContext;
import com.ttlock.bl.sdk.api.SimulatedLock;
import com.ttlock.bl.sdk.entity.LockError;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** JS drives door locks in range through NativeModules.ScienerLock. */
@RunWith(RobolectricTestRunner.class)
public class ScienerLockTest {
    private static final String FRONT_MAC = "C1:00:00:00:00:01";
    /**
     * The third argument is reported back to JS as lockVersion, as the string "3".
     */
    private final SimulatedLock front = new SimulatedLock("Front door", FRONT_MAC, 3);
    private final SimulatedLock back = new SimulatedLock("Back door", "C1:00:00:00:00:02", 3);
    private MainActivity activity;
    private ReactContext js;

    private void setBluetooth(int state) {
        // Changes the shadow adapter's state, which the module sees as Bluetooth switching on or
        // off.
        shadowOf(activity.getSystemService(BluetoothManager.class).getAdapter()).setState(state);
    }

    @Before
    public void startAppWithLocksInRange() throws Exception {
        activity = TestApp.launch(TestApp.launchIntent()).get();
        js = TestApp.js();
        setBluetooth(BluetoothAdapter.STATE_ON);
        front.comeIntoRange();
        back.comeIntoRange();
        // setupBluetooth comes after both locks are in range and before any test calls the module.
        call("setupBluetooth");
    }

    @After
    public void stopScanning() throws Exception {
        call("stopScan");
        front.leaveRange();
        back.leaveRange();
    }

    private JSPromise call(String method, Object... args) throws Exception {
        // The arguments go through in the order JS would pass them; the returned promise holds
        // either a value or a rejection code and message.
        return js.callNativeMethod("ScienerLock", method, args);
    }

    /** Lets the locks in range advertise for a few seconds. */
    private static void advertise() {
        // Moving the main looper clock three seconds ahead runs the advertising the locks have
        // scheduled in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> scanned() {
        // Events build up over the whole test, so indexes continue across scans: a second scan's
        // first lock is at index 2.
        return js.getEvents().stream().filter(e -> e.name.equals("GetScanModel"))
                .map(e -> (Map<String, Object>) e.data).collect(Collectors.toList());
    }

    private void scan() throws Exception {
        call("startScan");
        advertise();
    }

    /** Scans, then sets up the lock at that index; returns its lockData. */
    private String pair(int index) throws Exception {
        scan();
        // The index picks a lock in the order the scan reported it.
        return (String) call("initLock", index).getValue();
    }

    private static void assertRejected(LockError error, JSPromise promise) {
        assertEquals(error.getErrorCode(), promise.getCode());
        // A rejection must carry both the LockError's code and its description.
        assertEquals(error.getDescription(), promise.getMessage());
    }

    @Test
    public void scanReportsEachLockOnceUntilStopped() throws Exception {
        scan();
        call("stopScan");
        SimulatedLock garage = new SimulatedLock("Garage", "C1:00:00:00:00:03", 3);
        garage.comeIntoRange();
        // The garage only comes into range after stopScan, so it must not be reported.
        advertise();
        garage.leaveRange();

        List<Map<String, Object>> locks = scanned();
        // Two entries after three seconds of advertising means each lock is reported once, not
        // once per advertisement.
        assertEquals(2, locks.size());
        assertEquals("Front door", locks.get(0).get("lockName"));
        assertEquals(FRONT_MAC, locks.get(0).get("lockMac"));
        assertEquals("3", locks.get(0).get("lockVersion"));
        // isInit is false because neither lock has been set up yet.
        assertEquals(false, locks.get(0).get("isInit"));
        assertEquals("Back door", locks.get(1).get("lockName"));
    }

    @Test
    public void scanWithBluetoothOffAsksToEnableIt() throws Exception {
        setBluetooth(BluetoothAdapter.STATE_OFF);
        scan();

        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertTrue(scanned().isEmpty());
    }

    @Test
    public void initLockGivesLockDataOnlyInSettingMode() throws Exception {
        String lockData = pair(0);
        assertTrue(lockData.startsWith(FRONT_MAC));
        // Setting a lock up takes it out of setting mode, so a second initLock on it is rejected.
        assertFalse(front.isSettingMode());

        assertRejected(LockError.LOCK_NOT_IN_SETTING_MODE, call("initLock", 0));
        scan();
        // The first scan produced indexes 0 and 1, so index 2 is the front door reported again,
        // now with isInit true.
        assertEquals(true, scanned().get(2).get("isInit"));
    }

    @Test
    public void unlockAndLockNeedThatLocksData() throws Exception {
        String frontData = pair(0);
        // No new scan is needed, because index 1 from the scan in pair(0) is still the back door.
        String backData = (String) call("initLock", 1).getValue();

        assertEquals("success", call("startUnlock", frontData, FRONT_MAC).getValue());
        assertEquals("success", call("startLock", frontData, FRONT_MAC).getValue());
        // The back door's lockData does not grant access to the front door's MAC.
        assertRejected(LockError.NO_PERMISSION, call("startUnlock", backData, FRONT_MAC));
        front.leaveRange();
        // Once out of range the lock cannot be reached, so the call fails to connect.
        assertRejected(LockError.LOCK_CONNECT_FAIL, call("startLock", frontData, FRONT_MAC));
    }

    @Test
    public void resetPutsTheLockBackInSettingMode() throws Exception {
        String lockData = pair(0);

        assertEquals("success", call("resetLockWithLockData", lockData, FRONT_MAC).getValue());
        // Reset puts the lock back into setting mode, after which the old lockData is refused.
        assertTrue(front.isSettingMode());
        assertRejected(LockError.NO_PERMISSION, call("startUnlock", lockData, FRONT_MAC));
    }

    @Test
    public void recordsListTheOperationsDone() throws Exception {
        String lockData = pair(0);
        call("startUnlock", lockData, FRONT_MAC);
        call("startLock", lockData, FRONT_MAC);

        JSONArray log = new JSONArray((String) call("getLockRecords", lockData, FRONT_MAC).getValue());
        // The records come back as a JSON array string, one entry per operation in the order they
        // were done.
        assertEquals(2, log.length());
        assertEquals("unlock", log.getJSONObject(0).getString("operation"));
        assertEquals("lock", log.getJSONObject(1).getString("operation"));
    }

    @Test
    public void setLockTimeSetsTheLocksClock() throws Exception {
        String lockData = pair(0);

        // The timestamp is passed in milliseconds as a string; the lock's clock must end up within
        // 5000 ms of it.
        assertEquals("success", call("setLockTimeWithTimestamp", lockData, "1700000000000", FRONT_MAC).getValue());
        assertTrue(Math.abs(front.getTime() - 1700000000000L) < 5000);
    }
}
