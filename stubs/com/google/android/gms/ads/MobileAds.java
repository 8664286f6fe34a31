// Stand-in for AdMob's com.google.android.gms.ads.MobileAds: accepts its calls, with nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
