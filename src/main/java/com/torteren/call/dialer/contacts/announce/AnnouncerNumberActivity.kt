/*
 * Repeat-count list on the shared list layout with ad kinds 20 and 9; it is built the same way as
 * the delay screen. The shimmer is hidden and the list is shown as soon as the adapter is set.
 */
package com.torteren.call.dialer.contacts.announce

import com.google.android.gms.ads.nativead.NativeAd
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AnnouncerAdapter
import com.torteren.call.dialer.contacts.R

/** How many times the name is spoken; the row picked goes back as "selectedNumber". */
class AnnouncerNumberActivity : AppCompatActivity() {

    /**
     * Destroyed in onDestroy; null when no ad was held.
     */
    var nativeAd: NativeAd? = null
    lateinit var binding: AnnouncerListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AnnouncerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAnnouncerNativeAd(this, binding.adLayout, 20, 9)
        binding.titleText.text = getString(R.string.announcer_repeat)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The rows need no loading, so the placeholder is removed at once.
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
