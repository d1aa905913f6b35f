/*
 * Models one network host and fills it from system sources. The MAC comes from the Wi-Fi info for
 * the phone itself, or else from the kernel ARP table. The vendor comes from a bundled OUI list
 * keyed by the MAC, and the description and icon come from how the address compares with a
 * NetworkInfoHelper. The static lookups are also used on their own, so ScanService can ask the ARP
 * table about a host that didn't answer. Parcelable lets lists of devices travel in bundles and
 * Intents.
 */
package com.tallazo.my.mywifi.models;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Formatter;

import com.tallazo.my.mywifi.R;
import com.tallazo.my.mywifi.helpers.NetworkInfoHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * A host found on the Wi-Fi network. It travels in the scan result bundle and as an Intent extra.
 */
public class Device implements Parcelable {
    /**
     * The kernel's ARP table: one line per neighbour, IP first and MAC fourth.
     */
    static String sArpTable = "/proc/net/arp";

    public String mLocalIP;
    public String mMacAddress;
    public String mVendor;
    public String mDescription;
    /**
     * A drawable resource id, picked in the constructor.
     */
    public int mIconTypeResources;
    /**
     * True only for hosts that are neither the gateway nor the phone itself.
     */
    public boolean needBlock;

    /**
     * The gateway is the router and the phone's own address is this device; neither needs
     * blocking. Every other host may be blocked.
     */
    public Device(String ip, NetworkInfoHelper network, Context context) {
        mLocalIP = ip;
        mMacAddress = getMacAddress(ip, context);
        // Must come after the MAC lookup, because the vendor is derived from mMacAddress.
        mVendor = getVendor(mMacAddress, context);
        // The gateway test comes first, so an address that matches both the gateway and the phone
        // counts as the router.
        if (ip.equals(network.s_gateway)) {
            mDescription = context.getString(R.string.device_router);
            mIconTypeResources = R.drawable.ic_router;
        } else if (ip.equals(network.s_ipAddress)) {
            mDescription = context.getString(R.string.device_this);
            mIconTypeResources = R.drawable.ic_this_device;
        } else {
            mDescription = context.getString(R.string.device_other);
            mIconTypeResources = R.drawable.ic_device;
            needBlock = true;
        }
    }

    protected Device(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other scrambles every field after the change.
        mLocalIP = in.readString();
        mMacAddress = in.readString();
        mVendor = in.readString();
        mDescription = in.readString();
        mIconTypeResources = in.readInt();
        needBlock = in.readByte() != 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalIP);
        dest.writeString(mMacAddress);
        dest.writeString(mVendor);
        dest.writeString(mDescription);
        dest.writeInt(mIconTypeResources);
        dest.writeByte((byte) (needBlock ? 1 : 0));
    }

    /**
     * The phone's own Wi-Fi MAC for its own address, else the ARP table's entry, else unknown_mac.
     */
    public static String getMacAddress(String ip, Context context) {
        WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // The ip argument is a dotted string, so the phone's int address is formatted the same way
        // before the two are compared.
        if (ip.equals(Formatter.formatIpAddress(info.getIpAddress()))) {
            return info.getMacAddress();
        }
        String mac = getArpMacAddress(ip);
        return mac != null ? mac : context.getString(R.string.unknown_mac);
    }

    /**
     * The MAC the ARP table holds for ip, or null. An incomplete entry holds only zeros.
     */
    public static String getArpMacAddress(String ip) {
        try (BufferedReader reader = new BufferedReader(new FileReader(sArpTable))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Columns are split on any run of whitespace because the table pads them with
                // spaces; a line with fewer than four columns is skipped.
                String[] columns = line.trim().split("\\s+");
                if (columns.length > 3 && columns[0].equals(ip) && !columns[3].equals("00:00:00:00:00:00")) {
                    // Upper case keeps the MAC in the same form as the OUI prefixes that getVendor
                    // looks for.
                    return columns[3].toUpperCase(Locale.US);
                }
            }
        } catch (IOException e) {
            // No readable ARP table: the host's MAC stays unknown.
        }
        return null;
    }

    /**
     * Looks the MAC's first three bytes up in the raw oui list ("AABBCC", a tab, the vendor).
     */
    public static String getVendor(String mac, Context context) {
        // Example: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", which then gives the prefix
        // "AABBCC" plus a tab.
        String prefix = mac.replace(":", "").toUpperCase(Locale.US);
        if (prefix.length() >= 6) {
            // The tab makes the match cover the whole first column, so an entry that merely starts
            // with these six characters can't match.
            prefix = prefix.substring(0, 6) + "\t";
            // The raw list is reopened and scanned line by line on every call, which means once
            // per device found.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.oui)))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(prefix)) {
                        return line.substring(prefix.length());
                    }
                }
            } catch (IOException e) {
                // Falls through to the unknown vendor.
            }
        }
        return context.getString(R.string.unknown_vendor);
    }
}
