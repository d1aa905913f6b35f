/*
 * Checks Device's MAC and vendor lookups against a temporary ARP table laid out like
 * /proc/net/arp. The test points the static Device.sArpTable path at that file and restores the
 * old path afterwards.
 */
package com.tallazo.my.mywifi.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void macComesFromTheArpTableAndVendorFromItsPrefix() throws Exception {
        File arp = File.createTempFile("arp", null);
        // The file is removed only when the JVM exits, not when the test ends.
        arp.deleteOnExit();
        // Row .5 is a complete entry with a lowercase MAC. Row .6 has flags 0x0 and an all-zero
        // MAC. .7 has no row at all.
        Files.write(arp.toPath(), ("IP address       HW type     Flags       HW address            Mask     Device\n"
                + "127.0.0.5        0x1         0x2         58:cb:52:aa:bb:cc     *        wlan0\n"
                + "127.0.0.6        0x1         0x0         00:00:00:00:00:00     *        wlan0\n").getBytes(StandardCharsets.US_ASCII));
        String table = Device.sArpTable;
        Device.sArpTable = arp.getPath();
        Context app = RuntimeEnvironment.getApplication();
        try {
            // The lowercase MAC from the file comes back uppercase.
            assertEquals("58:CB:52:AA:BB:CC", Device.getMacAddress("127.0.0.5", app));
            assertEquals("Google, Inc.", Device.getVendor("58:CB:52:AA:BB:CC", app));
            assertEquals("Unknown MAC", Device.getMacAddress("127.0.0.6", app));
            assertEquals("Unknown MAC", Device.getMacAddress("127.0.0.7", app));
            assertEquals("Unknown vendor", Device.getVendor("Unknown MAC", app));
            assertEquals("Unknown vendor", Device.getVendor("02:00:00:00:00:00", app));
        } finally {
            // The path is restored in finally because sArpTable is static and shared with later
            // tests, even when an assertion fails.
            Device.sArpTable = table;
        }
    }
}
