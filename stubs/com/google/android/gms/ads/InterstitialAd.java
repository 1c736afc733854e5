// Stand-in for the ads SDK's interstitial ad (the SDK is not served): only declared as a field
// type by the app; it shows nothing.
package com.google.android.gms.ads;

public class InterstitialAd {
}
