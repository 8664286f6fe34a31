// Stand-in for AdMob's com.google.android.gms.ads.AdError (an interstitial's failure to show).
package com.google.android.gms.ads;

public class AdError {
}
