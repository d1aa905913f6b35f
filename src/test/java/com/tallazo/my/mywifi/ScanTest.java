/*
 * Runs whole scans under Robolectric. scan clicks the button, runs the started ScanService
 * synchronously, waits for the ad-loading screen to hide and lets the posted results reach the
 * list. The tests check the list built from the six-host test subnet and that the scan screen
 * comes back when the user leaves or rotates during the wait. They also check that a failed scan,
 * or a final result without a list, gives the scan button back.
 */
package com.tallazo.my.mywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tallazo.my.mywifi.MainActivityTest.menu;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallazo.my.mywifi.fragments.ScanFragment;
import com.tallazo.my.mywifi.services.ScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The very tall screen keeps every row laid out for card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScanTest {

    /** Clicks the scan button and runs the started service as the system would. */
    static MainActivity scan() throws Exception {
        MainActivity activity = MainActivityTest.start();
        activity.findViewById(R.id.start_scan).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // handleIntent calls onHandleIntent on the test thread, so the whole scan, probes
        // included, finishes before the next line.
        Robolectric.buildIntentService(ScanService.class, service).create().handleIntent();
        endWait(activity);
        // One second of looper time lets the results posted through the receiver, and any delayed
        // UI work, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The ad-loading screen shows for 3 s of the shadowed clock, then gives the scan screen back. */
    static Fragment endWait(MainActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment adLoading = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.AD_LOADING_FRAGMENT);
        // Gives up after 100 rounds of 50 ms, about 5 s of real time, and returns the fragment
        // either way, so callers must assert isHidden themselves.
        for (int wait = 0; wait < 100 && !adLoading.isHidden(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adLoading;
    }

    static View card(MainActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Throws NullPointerException if the row has no laid-out view holder.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void scanListsEveryHostOfTheSubnet() throws Exception {
        TestWifi.connect();
        MainActivity activity = scan();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(7, list.getAdapter().getItemCount());
        // The header counts the hosts, not itself.
        assertEquals("6", MainActivityTest.text(card(activity, 0), R.id.connected_devices_count));
        assertEquals("Router", MainActivityTest.text(card(activity, 1), R.id.device_description));
        assertEquals("127.0.0.1", MainActivityTest.text(card(activity, 1), R.id.device_ip));
        assertEquals("This device", MainActivityTest.text(card(activity, 2), R.id.device_description));
        assertEquals(TestWifi.OWN_MAC, MainActivityTest.text(card(activity, 2), R.id.device_mac));
        // Hosts are listed in address order, so row n holds 127.0.0.n.
        for (int row = 3; row <= 6; row++) {
            assertEquals("Device", MainActivityTest.text(card(activity, row), R.id.device_description));
            assertEquals("127.0.0." + row, MainActivityTest.text(card(activity, row), R.id.device_ip));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_scan).getVisibility());
    }

    @Test
    public void theScanScreenComesBackAfterTheWaitWhenTheUserLeftOrRotated() throws Exception {
        TestWifi.connect();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.start_scan).performClick();
        // Leaving the app stops the activity, and the system hides its window.
        controller.pause().stop();
        // Hiding the decor view copies what the system does with the window of a stopped activity.
        controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        // The wait must still end while the activity is stopped.
        assertTrue(endWait(controller.get()).isHidden());
        controller.start().resume();
        // After the activity comes back, the scan screen's menu shows again.
        assertTrue(menu(controller.get()).findItem(R.id.menu_about).isVisible());

        controller.get().findViewById(R.id.start_scan).performClick();
        // A rotation in the middle of the wait must not leave the wait screen up on the new
        // activity.
        MainActivity rotated = controller.recreate().get();
        assertTrue(endWait(rotated).isHidden());
        assertTrue(rotated.findViewById(R.id.start_scan).isShown());
    }

    @Test
    public void aFailedScanGivesTheWifiProblemAndTheScanButtonBack() throws Exception {
        TestWifi.connect();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        // A mask of all ones leaves no host addresses: in ScanService, ~mask - 1 is -1, so the
        // scan is cancelled at once.
        dhcp.netmask = 0xFFFFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        MainActivity activity = scan();

        assertTrue(activity.findViewById(R.id.start_scan).isShown());
        // A cancelled scan hides the progress bar and shows the system Wi-Fi problem in a
        // snackbar.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(activity.getString(R.string.wifi_problem_system),
                MainActivityTest.text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));

        // A final result that holds no list is a failure too.
        ScanFragment fragment = (ScanFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.SCAN_FRAGMENT);
        Bundle result = new Bundle();
        result.putInt(ScanFragment.RECEIVER_STATE, 1);
        result.putInt(ScanFragment.PROGRESS, 1);
        result.putInt(ScanFragment.TOTAL, 6);
        // A state-1 progress bundle puts the scan back in progress and hides the button.
        fragment.mScanResultsReceiver.send(Activity.RESULT_OK, result);
        assertFalse(activity.findViewById(R.id.start_scan).isShown());
        // The same bundle relabelled as state 2 carries no device list.
        result.putInt(ScanFragment.RECEIVER_STATE, 2);
        fragment.mScanResultsReceiver.send(Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.start_scan).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
