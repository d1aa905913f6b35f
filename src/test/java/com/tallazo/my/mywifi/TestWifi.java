/*
 * Test helper that fakes Wi-Fi under Robolectric. connect() makes a connected Wi-Fi network active
 * and fills in WifiManager's connection and DHCP info, and disconnect() clears the active network.
 * Both go through setActiveNetwork, which updates the shadow and then broadcasts. It needs a
 * running Robolectric test, where RuntimeEnvironment holds an application.
 */
package com.tallazo.my.mywifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/**
 * Gives the Wi-Fi state through Robolectric's shadows, on loopback only: the gateway is 127.0.0.1
 * and this phone 127.0.0.2, and the netmask 255.255.255.248 leaves the hosts 127.0.0.1 to .6.
 * Each change is also sent as the system's sticky CONNECTIVITY_ACTION.
 */
final class TestWifi {
    static final String OWN_MAC = "00:1A:80:12:34:56";

    /** A dotted 127.0.0.host as DhcpInfo and WifiInfo hold it: the first byte lowest. */
    static int loopback(int host) {
        // Example: host 2 gives 127 | 0x02000000 = 0x0200007F, whose bytes read lowest first are
        // 127.0.0.2. host must stay within 0 to 255, since 256 shifts out entirely and gives
        // 127.0.0.0.
        return 127 | host << 24;
    }

    static void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("58:cb:52:00:00:01");
        shadowOf(info).setMacAddress(OWN_MAC);
        // This matches dhcp.ipAddress below, so WifiInfo and DhcpInfo agree on this phone's
        // address.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = loopback(2);
        dhcp.gateway = loopback(1);
        // Read lowest byte first, 0xF8FFFFFF is 255.255.255.248.
        dhcp.netmask = 0xF8FFFFFF;
        dhcp.dns1 = loopback(53);
        dhcp.dns2 = loopback(54);
        dhcp.leaseDuration = 90000;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    static void disconnect() {
        // getActiveNetworkInfo() then returns null.
        setActiveNetwork(null);
    }

    private static void setActiveNetwork(NetworkInfo network) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // It is sent after the shadow changes, so receivers read the new network. Being sticky, it
        // also reaches receivers registered later.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
