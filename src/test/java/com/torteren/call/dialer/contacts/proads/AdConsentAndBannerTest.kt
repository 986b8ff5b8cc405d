/*
 * Drives the consent manager and the shared banner loader, and idles the main looper after each
 * call so their posted callbacks run before the asserts. The second test sets the system property
 * ads.stub.fail to make banner loads fail. The banner is kept statically, so that property and the
 * banner are both reset after every test.
 */
package com.torteren.call.dialer.contacts.proads

import android.app.Activity
import com.torteren.call.dialer.contacts.helper.BannerAdUtils
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdConsentAndBannerTest {
    @After
    fun clearFailure() {
        // Clearing the property and destroying the kept banner stops a failing-load setting or a
        // loaded banner from reaching later tests in the same JVM.
        System.clearProperty("ads.stub.fail")
        BannerAdUtils.destroyBannerAd()
    }

    @Test
    fun consentIsGatheredAndAdsMayBeRequested() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = GoogleMobileAdsConsentManager.getInstance(activity)
        val results = mutableListOf<Any?>()
        // The callback gets an error or null, and collecting into a list also shows how many times
        // it ran.
        manager.gatherConsent(activity) { error -> results.add(error) }
        ShadowLooper.idleMainLooper()
        // A single null entry means the callback ran exactly once, with no error.
        assertEquals(listOf<Any?>(null), results)
        assertTrue(manager.canRequestAds)
    }

    @Test
    fun sharedBannerIsKeptWhenItLoadsAndDroppedWhenLoadsFail() {
        val context = RuntimeEnvironment.getApplication()
        // A successful load keeps the banner where getBannerAd returns it.
        BannerAdUtils.loadAdmobBannerAd(context, "b_dialer")
        ShadowLooper.idleMainLooper()
        assertNotNull(BannerAdUtils.getBannerAd())

        System.setProperty("ads.stub.fail", "true")
        BannerAdUtils.loadAdmobBannerAd(context, "b_dialer")
        ShadowLooper.idleMainLooper()
        // A failed load drops the banner kept by the earlier load instead of leaving the old one
        // in place.
        assertNull(BannerAdUtils.getBannerAd())
    }
}
