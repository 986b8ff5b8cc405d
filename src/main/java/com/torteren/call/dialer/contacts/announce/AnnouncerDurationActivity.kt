package com.torteren.call.dialer.contacts.announce

import ads.ActivityAdListener
import app.ads.CallbackDispatcher
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.torteren.call.dialer.contacts.helper.Preferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AnnouncerAdapter
import com.torteren.call.dialer.contacts.R

/** The pause between two announcements; the row picked goes back as "selectedDuration". */
class AnnouncerDurationActivity : AppCompatActivity() {

    var nativeAd: NativeAd? = null
    lateinit var binding: AnnouncerListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AnnouncerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadNativeAd()
        binding.titleText.text = getString(R.string.announcer_delay)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.shimmerLayout.visibility = View.GONE
        binding.languageList.layoutManager = LinearLayoutManager(this)
        binding.languageList.adapter = AnnouncerAdapter(applicationContext, this)
        binding.languageList.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * The native ad (n_announcer) unless Pro: CallbackDispatcher shows it, ActivityAdListener hides
     * the slot when none comes.
     */
    private fun loadNativeAd() {
        val adId = Preferences.getAdmobAdJsonV1(this)?.nAnnouncer
        if (Preferences.getPayload(this) != null || adId.isNullOrEmpty()) {
            binding.adLayout.root.visibility = View.GONE
            return
        }
        binding.adLayout.shimmerLayout.startShimmer()
        AdLoader.Builder(this, adId)
            .forNativeAd(CallbackDispatcher(18, this, this))
            .withAdListener(ActivityAdListener(this, 7))
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
