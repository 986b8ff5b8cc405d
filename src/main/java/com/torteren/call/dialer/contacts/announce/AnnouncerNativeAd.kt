package com.torteren.call.dialer.contacts.announce

import ads.ActivityAdListener
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.CallbackDispatcher
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.torteren.call.dialer.contacts.helper.Preferences

/**
 * The announcer screens' native ad (n_announcer) unless Pro: CallbackDispatcher [adKind] shows it
 * in [adLayout], ActivityAdListener [listenerKind] hides the slot when none comes.
 */
fun loadAnnouncerNativeAd(activity: AppCompatActivity, adLayout: AnnouncerAdBinding, adKind: Int, listenerKind: Int) {
    val adId = Preferences.getAdmobAdJsonV1(activity)?.nAnnouncer
    if (Preferences.getPayload(activity) != null || adId.isNullOrEmpty()) {
        adLayout.root.visibility = View.GONE
        return
    }
    adLayout.shimmerLayout.startShimmer()
    AdLoader.Builder(activity, adId)
        .forNativeAd(CallbackDispatcher(adKind, activity, activity))
        .withAdListener(ActivityAdListener(activity, listenerKind))
        .build()
        .loadAd(AdRequest.Builder().build())
}
