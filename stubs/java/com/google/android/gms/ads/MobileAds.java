// Stand-in for Google Mobile Ads (play-services-ads), an ad service that is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This is empty here, while the library starts the ads SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
