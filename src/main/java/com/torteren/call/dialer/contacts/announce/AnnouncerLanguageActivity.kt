/*
 * Language picker on the shared list layout; its ad uses kinds 19 and 8. Here no adapter is set
 * and the list shimmer stays as inflated, so the rows depend on the speech engine started at the
 * end of onCreate.
 */
package com.torteren.call.dialer.contacts.announce

import com.google.android.gms.ads.nativead.NativeAd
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
    /**
     * The engine exists from onCreate until onDestroy, which shuts it down and drops the
     * reference.
     */
    var textToSpeech: TextToSpeech? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AnnouncerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAnnouncerNativeAd(this, binding.adLayout, 19, 8)
        binding.titleText.text = getString(R.string.announcer_language)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.languageList.layoutManager = LinearLayoutManager(this)
        // Created last, after the layout manager is set, so the list is ready by the time the
        // listener is called.
        textToSpeech = TextToSpeech(this, TtsInitListener(this, 0))
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        // Shutting down frees the engine's connection to its service; the null that follows stops
        // any later use of the dead instance.
        textToSpeech?.shutdown()
        textToSpeech = null
        super.onDestroy()
    }
}
