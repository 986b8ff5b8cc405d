// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.rewarded.RewardedAd.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubAdLoads;

public abstract class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    /** Reports an ad built from the request, or a LoadAdError when loads are set to fail. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        StubAdLoads.deliver(() -> loadCallback.onAdLoaded(new RewardedAd() {
        }), loadCallback::onAdFailedToLoad);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shows the ad, grants one reward while it is on screen, then dismisses it. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        StubAdLoads.show(fullScreenContentCallback, () -> listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        }));
    }
}
