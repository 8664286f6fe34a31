// Stand-in for AdMob's com.google.android.gms.ads.LoadAdError (loads fail only when test code asks).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
