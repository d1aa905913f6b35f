/*
 * Takes a snapshot of the current Wi-Fi link and its DHCP lease as public string fields. The
 * values don't follow later network changes.
 */
package com.tallazo.my.mywifi.helpers;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * Reads the current Wi-Fi connection once, when it is created. Addresses are dotted strings.
 */
public class NetworkInfoHelper {
    public String s_SSID;
    public String s_BSSID;
    public String s_ipAddress;
    public String s_gateway;
    public String s_netmask;
    public String s_dns1;
    public String s_dns2;
    /**
     * In milliseconds. DhcpInfo gives the lease in seconds.
     */
    public long s_leaseDuration;

    public NetworkInfoHelper(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        DhcpInfo dhcp = manager.getDhcpInfo();
        // Named networks come back wrapped in double quotes, which are stripped so that the bare
        // name shows.
        s_SSID = info.getSSID().replace("\"", "");
        s_BSSID = info.getBSSID();
        s_ipAddress = Formatter.formatIpAddress(info.getIpAddress());
        s_gateway = Formatter.formatIpAddress(dhcp.gateway);
        s_netmask = Formatter.formatIpAddress(dhcp.netmask);
        s_dns1 = Formatter.formatIpAddress(dhcp.dns1);
        s_dns2 = Formatter.formatIpAddress(dhcp.dns2);
        // The long factor keeps the product from overflowing int, which would happen for leases
        // beyond about 24.8 days; a 90000 s lease becomes 90000000 ms.
        s_leaseDuration = dhcp.leaseDuration * 1000L;
    }
}
