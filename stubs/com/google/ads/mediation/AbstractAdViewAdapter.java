// Stand-in for the Google Mobile Ads SDK class com.google.ads.mediation.AbstractAdViewAdapter.
package com.google.ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public abstract class AbstractAdViewAdapter implements MediationInterstitialAdapter {
}
