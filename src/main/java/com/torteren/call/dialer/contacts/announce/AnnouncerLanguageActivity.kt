package com.torteren.call.dialer.contacts.announce

import ads.ActivityAdListener
import app.ads.CallbackDispatcher
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.torteren.call.dialer.contacts.helper.Preferences
import android.view.View
import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AnnouncerCallbacks
import app.ui.callbacks.TtsInitListener
import com.torteren.call.dialer.contacts.R

/**
 * The languages the speech engine offers; a pick goes back to the announcer settings as
 * "selectedLocate". The list shows once the engine has started (TtsInitListener kind 0).
 */
class AnnouncerLanguageActivity : AppCompatActivity(), AnnouncerCallbacks {

    var nativeAd: NativeAd? = null
    lateinit var binding: AnnouncerListBinding
    var textToSpeech: TextToSpeech? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AnnouncerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadNativeAd()
        binding.titleText.text = getString(R.string.announcer_language)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.languageList.layoutManager = LinearLayoutManager(this)
        textToSpeech = TextToSpeech(this, TtsInitListener(this, 0))
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        textToSpeech?.shutdown()
        textToSpeech = null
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
            .forNativeAd(CallbackDispatcher(19, this, this))
            .withAdListener(ActivityAdListener(this, 8))
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
