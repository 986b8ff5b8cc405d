/*
 * Shows the delay list on the shared list layout and starts the announcer ad with kinds 18 and 7.
 * The list's shimmer is hidden and the list is shown at once, unlike the language screen, which
 * waits for the speech engine.
 */
package com.torteren.call.dialer.contacts.announce

import com.google.android.gms.ads.nativead.NativeAd
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AnnouncerAdapter
import com.torteren.call.dialer.contacts.R

/** The pause between two announcements; the row picked goes back as "selectedDuration". */
class AnnouncerDurationActivity : AppCompatActivity() {

    /**
     * Released in onDestroy; it stays null when no ad was held.
     */
    var nativeAd: NativeAd? = null
    lateinit var binding: AnnouncerListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AnnouncerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAnnouncerNativeAd(this, binding.adLayout, 18, 7)
        binding.titleText.text = getString(R.string.announcer_delay)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Nothing here needs to load before the rows appear, so the placeholder goes straight
        // away.
        binding.shimmerLayout.visibility = View.GONE
        binding.languageList.layoutManager = LinearLayoutManager(this)
        binding.languageList.adapter = AnnouncerAdapter(applicationContext, this)
        binding.languageList.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        super.onDestroy()
    }
}
