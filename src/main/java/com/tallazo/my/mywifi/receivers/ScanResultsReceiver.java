/*
 * Forwards results sent through the ResultReceiver to a replaceable listener; results that arrive
 * while no listener is set are dropped.
 */
package com.tallazo.my.mywifi.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries ScanService's results back to the scan screen, on the Handler's thread.
 */
public class ScanResultsReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public ScanResultsReceiver(Handler handler) {
        super(handler);
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    /**
     * Passing null detaches the listener, so later results are ignored.
     */
    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
