// Stand-in for AdMob's com.google.android.gms.ads.AdError (the stand-in ads never fail).
package com.google.android.gms.ads;

public class AdError {
}
