// Stand-in for the Google Mobile Ads SDK interface
// com.google.android.gms.ads.mediation.MediationInterstitialListener.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialListener {
    void onAdClosed(MediationInterstitialAdapter adapter);

    void onAdOpened(MediationInterstitialAdapter adapter);
}
