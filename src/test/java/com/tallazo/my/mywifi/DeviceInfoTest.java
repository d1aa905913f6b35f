/*
 * Drives the device detail screen after a scan of the test network. The router's detail hides the
 * blocking link, and the phone's detail shows its own MAC and vendor and copies the MAC to the
 * clipboard. Another host's link starts HowToBlockActivity with the gateway passed along. A second
 * test starts that activity without the gateway extra.
 */
package com.tallazo.my.mywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tallazo.my.mywifi.helpers.NetworkInfoHelper;
import com.tallazo.my.mywifi.models.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The very tall screen lets the list lay out every row, so ScanTest.card can find each one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceInfoTest {

    static View openDetail(MainActivity activity, int row) {
        ScanTest.card(activity, row).performClick();
        // Idling the main looper runs the pending fragment transaction, so the detail fragment has
        // a view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DETAIL_FRAGMENT).getView();
    }

    @Test
    public void detailCopiesAndLeadsToHowToBlock() throws Exception {
        TestWifi.connect();
        MainActivity activity = ScanTest.scan();

        // Row 0 is the list's header, so rows 1, 2 and 3 are the router, the phone and the first
        // other host.
        View router = openDetail(activity, 1);
        assertEquals(View.INVISIBLE, router.findViewById(R.id.how_to_block).getVisibility());
        // Back from the detail must bring the scan screen's menu back.
        router.findViewById(R.id.back_toolbar).performClick();
        assertTrue(MainActivityTest.menu(activity).findItem(R.id.menu_about).isVisible());

        View phone = openDetail(activity, 2);
        assertEquals("127.0.0.2", MainActivityTest.text(phone, R.id.device_ip_address));
        assertEquals(TestWifi.OWN_MAC, MainActivityTest.text(phone, R.id.device_mac_address));
        assertEquals("Sony Corporation", MainActivityTest.text(phone, R.id.device_vendor));
        phone.findViewById(R.id.copy_mac_address).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestWifi.OWN_MAC, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Back and then idle, so the detail is gone before the next row is opened.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        View device = openDetail(activity, 3);
        String mac = MainActivityTest.text(device, R.id.device_mac_address);
        device.findViewById(R.id.how_to_block).performClick();
        Intent howTo = shadowOf(activity).getNextStartedActivity();
        // The test network's gateway reaches the steps screen as network_info.
        assertEquals("127.0.0.1", howTo.getStringExtra("network_info"));
        // The started Intent is fed straight into a new HowToBlockActivity, as the system would
        // do.
        HowToBlockActivity steps = Robolectric.buildActivity(HowToBlockActivity.class, howTo).setup().get();
        assertEquals("Open your router's page: http://127.0.0.1", MainActivityTest.text(steps.getWindow().getDecorView(), R.id.router_page));
        assertTrue(MainActivityTest.text(steps.getWindow().getDecorView(), R.id.block_steps).contains("MAC: " + mac + "\nIP: 127.0.0.3"));
    }

    @Test
    public void howToBlockWithoutTheGatewayStillGivesTheSteps() throws Exception {
        TestWifi.connect();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, HowToBlockActivity.class)
                .putExtra("device_intent", new Device("127.0.0.2", new NetworkInfoHelper(app), app));
        HowToBlockActivity steps = Robolectric.buildActivity(HowToBlockActivity.class, intent).setup().get();
        assertEquals(View.GONE, steps.findViewById(R.id.router_page).getVisibility());
        assertTrue(MainActivityTest.text(steps.getWindow().getDecorView(), R.id.block_steps).contains("MAC: " + TestWifi.OWN_MAC));
    }
}
