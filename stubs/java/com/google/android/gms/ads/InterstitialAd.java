// Stand-in for Google Mobile Ads (play-services-ads): every load succeeds at once, and nothing is
// shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Marks the ad loaded and tells the listener on the main thread.
     */
    public void loadAd(AdRequest request) {
        mLoaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * This only clears the loaded flag, while the library shows a full-screen ad and calls the
     * listener.
     */
    public void show() {
        mLoaded = false;
    }
}
