/*
 * Exercises MainActivity's menu-driven screens under Robolectric, with TestWifi setting up the
 * network state. The helpers start the activity, find the menu of whichever fragment's toolbar is
 * visible, open a screen from a menu item and read TextViews. Every step that posts work idles the
 * main looper before anything is checked. The tests cover the Wi-Fi panel and how it reacts to a
 * disconnect, and the About and network-info screens with how Back and rotation restore the menu.
 * They also cover the contact item, both with and without an email app.
 */
package com.tallazo.my.mywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs the activity through create, start and resume, and the idle afterwards runs the
     * work those steps posted to the main looper.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The menu of the toolbar that shows now. */
    static Menu menu(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are checked in the manager's order and the first visible one with a toolbar
        // wins, so a scan screen hidden under an overlay is skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView().findViewById(R.id.toolbar) != null) {
                return ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu();
            }
        }
        throw new AssertionError("no toolbar shows");
    }

    /** Picks a menu item and gives the view of the screen it lays over the scan screen. */
    static View openFromMenu(MainActivity activity, int item, String tag) {
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view isn't a TextView, and NullPointerException if the
        // id isn't found under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheScanScreenWithTheWifiPanel() throws Exception {
        TestWifi.connect();
        MainActivity activity = start();

        assertEquals("HomeNet", text(activity.getWindow().getDecorView(), R.id.network_name));
        assertEquals("127.0.0.1", text(activity.getWindow().getDecorView(), R.id.network_ip_address));
        assertEquals(View.GONE, activity.findViewById(R.id.no_wifi).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_layout).getVisibility());
        assertTrue(menu(activity).findItem(R.id.network_info).isVisible());
        assertTrue(menu(activity).findItem(R.id.menu_contact).isVisible());

        // Idling lets the activity react to the lost connection before the panel is checked.
        TestWifi.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_wifi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.info_layout).getVisibility());
        // Without Wi-Fi the network-info item is hidden.
        assertFalse(menu(activity).findItem(R.id.network_info).isVisible());
    }

    @Test
    public void aboutOpensOverTheScanScreenAndBackRestoresTheMenu() throws Exception {
        TestWifi.connect();
        MainActivity activity = start();
        View about = openFromMenu(activity, R.id.menu_about, MainActivity.ABOUT_FRAGMENT);
        // versionName is filled into the about_version template.
        assertEquals("Version 1.0", text(about, R.id.about_version));
        // While About shows, its toolbar's menu is the one found, and About isn't offered in it.
        assertFalse(menu(activity).findItem(R.id.menu_about).isVisible());

        about.findViewById(R.id.back_toolbar).performClick();
        assertTrue(menu(activity).findItem(R.id.menu_about).isVisible());
        assertTrue(menu(activity).findItem(R.id.network_info).isVisible());
    }

    @Test
    public void networkInfoShowsTheDhcpDetails() throws Exception {
        TestWifi.connect();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View info = openFromMenu(activity, R.id.network_info, MainActivity.INFO_FRAGMENT);
        assertEquals("HomeNet", text(info, R.id.network_name_big));
        assertEquals("127.0.0.2", text(info, R.id.network_ip));
        assertEquals("127.0.0.53", text(info, R.id.network_dns1));
        assertEquals("255.255.255.248", text(info, R.id.network_net_mask));
        assertEquals("1 day(s) 1 hour(s)", text(info, R.id.network_lease_time));
        assertFalse(menu(activity).findItem(R.id.network_info).isVisible());

        // A rotation keeps the screen, and so the menu that goes with it.
        activity = controller.recreate().get();
        // Recreation rebuilds the fragments from saved state, so the info screen and its menu are
        // checked on the new activity.
        assertFalse(menu(activity).findItem(R.id.network_info).isVisible());
        info = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.INFO_FRAGMENT).getView();
        // Back from the restored screen must bring the network-info item back on the scan screen.
        info.findViewById(R.id.back_toolbar).performClick();
        assertTrue(menu(activity).findItem(R.id.network_info).isVisible());
    }

    @Test
    public void contactOpensAnEmailChooserOrSaysThereIsNoEmailApp() throws Exception {
        TestWifi.connect();
        MainActivity activity = start();
        // No app handles the email intent yet, so a toast is shown and nothing starts.
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        assertEquals(activity.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        // Registering a handler for ACTION_SEND with type message/rfc822 lets the package manager
        // resolve the email intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Once a handler exists, the email intent is wrapped in a chooser and can be reached
        // through EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
