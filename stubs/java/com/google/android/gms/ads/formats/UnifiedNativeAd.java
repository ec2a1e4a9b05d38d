// Stand-in for AdMob's native ad (an ad service, not rebuilt here).
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
