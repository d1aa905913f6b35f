/*
 * Runs on the IntentService worker thread. It derives the subnet's host range from
 * NetworkInfoHelper, pings every host on a fixed pool and collects the results in completion order
 * through a CompletionService. Only the worker thread sends to the receiver, so state-1 progress
 * bundles go out one at a time, in order, before the single state-2 result. The final list keeps
 * hosts that answered or that the ARP table already knows, in ascending address order.
 */
package com.tallazo.my.mywifi.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.tallazo.my.mywifi.fragments.ScanFragment;
import com.tallazo.my.mywifi.helpers.NetworkInfoHelper;
import com.tallazo.my.mywifi.models.Device;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Probes every host address of the Wi-Fi subnet and reports to the ResultReceiver found under
 * ScanFragment.SCAN_RECEIVER: a progress bundle after each host, then the list of devices.
 */
public class ScanService extends IntentService {
    /**
     * Each probe waits up to this many milliseconds for a reply.
     */
    private static final int TIMEOUT_MS = 500;
    /**
     * The number of probes run at once.
     */
    private static final int THREADS = 32;

    public ScanService() {
        super("ScanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The receiver extra is required, because every outcome, failure included, is reported
        // through it.
        ResultReceiver receiver = intent.getParcelableExtra(ScanFragment.SCAN_RECEIVER);
        NetworkInfoHelper network = new NetworkInfoHelper(this);
        int address = toInt(network.s_ipAddress);
        int mask = toInt(network.s_netmask);
        // Host addresses lie between the subnet's own address and its broadcast address.
        final int first = (address & mask) + 1;
        final int total = ~mask - 1;
        // A zero address means the phone's address couldn't be parsed. A mask of all ones gives a
        // total of -1 and a mask of zero gives -2, and both are rejected here.
        if (address == 0 || total <= 0) {
            receiver.send(Activity.RESULT_CANCELED, null);
            return;
        }
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        CompletionService<Integer> probes = new ExecutorCompletionService<>(pool);
        for (int i = 0; i < total; i++) {
            final int host = i;
            probes.submit(new Callable<Integer>() {
                @Override
                public Integer call() {
                    // A probe returns its host offset rather than the address, so the collector
                    // can index answered directly; -1 marks no reply.
                    return isReachable(first + host) ? host : -1;
                }
            });
        }
        try {
            // Results are sent from this thread only, one progress bundle as each probe ends.
            boolean[] answered = new boolean[total];
            for (int progress = 1; progress <= total; progress++) {
                // take blocks until any probe finishes, so results arrive out of order and
                // progress counts completions, not offsets; get rethrows a probe's failure as
                // ExecutionException.
                int host = probes.take().get();
                if (host >= 0) {
                    answered[host] = true;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(ScanFragment.RECEIVER_STATE, 1);
                bundle.putInt(ScanFragment.PROGRESS, progress);
                bundle.putInt(ScanFragment.TOTAL, total);
                receiver.send(Activity.RESULT_OK, bundle);
            }
            ArrayList<Device> devices = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                String ip = toAddress(first + i).getHostAddress();
                // A host that ignores the probe is still found when the ARP table holds it.
                if (answered[i] || Device.getArpMacAddress(ip) != null) {
                    devices.add(new Device(ip, network, this));
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt(ScanFragment.RECEIVER_STATE, 2);
            bundle.putParcelableArrayList(ScanFragment.AVAILABLE_DEVICES_LIST, devices);
            receiver.send(Activity.RESULT_OK, bundle);
        } catch (InterruptedException | ExecutionException e) {
            receiver.send(Activity.RESULT_CANCELED, null);
        } finally {
            // Stops the pool in every case; after a failure it also interrupts probes that are
            // still running.
            pool.shutdownNow();
        }
    }

    private static boolean isReachable(int host) {
        try {
            return toAddress(host).isReachable(TIMEOUT_MS);
        } catch (IOException e) {
            return false;
        }
    }

    private static int toInt(String dotted) {
        try {
            return ByteBuffer.wrap(InetAddress.getByName(dotted).getAddress()).getInt();
        } catch (IOException e) {
            return 0;
        }
    }

    private static InetAddress toAddress(int address) {
        try {
            // ByteBuffer is big-endian by default, matching toInt's getInt, so the round trip
            // keeps the address.
            return InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(address).array());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
