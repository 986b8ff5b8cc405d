package com.torteren.call.dialer.contacts

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torteren.call.dialer.contacts.personalisation.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Properties

/**
 * The README's start command (`mvn -B -q test -Dtest=StartApp`; normal test runs skip it): starts
 * the Application (after the manifest's content providers, as Android does) and the launcher
 * activity named by the manifest, prints the text on screen and saves a picture of it to
 * target/screen.png, then follows the app to each screen it opens next (target/screen-1.png ...).
 */
@RunWith(ProvidersFirstRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The content server stand-in (stubs/content) on a free local port, with api_url pointing at it.
        ContentServer.start()
        // Remote Config turns the app-open ad on, as the app's console does.
        val config = File(System.getProperty("remote.config.file")!!)
        Properties().apply {
            config.inputStream().use { load(it) }; setProperty("is_open_app_ad", "true")
            config.outputStream().use { store(it, null) }
        }
        // The phone's contacts, call-log and blocked-number providers (stand-ins in stubs/stubs/provider).
        Robolectric.buildContentProvider(stubs.provider.PhoneDataProvider::class.java)
            .create(ProviderInfo().apply { authority = stubs.provider.PhoneDataProvider.AUTHORITIES })
        Robolectric.buildContentProvider(stubs.provider.BlockedNumberProvider::class.java)
            .create(ProviderInfo().apply { authority = stubs.provider.BlockedNumberProvider.AUTHORITY })
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).firstOrNull()
            ?: error("No MAIN/LAUNCHER activity in the manifest")
        println("Application: ${app.javaClass.name}")

        var intent = Intent(main).setClassName(app, launcher.activityInfo.name)
        var file = "screen.png"
        for (step in 1..MAX_STEPS) {
            val activity = start(intent)
            show(activity, file)
            val next = nextStarted(activity) ?: break
            intent = next
            file = "screen-$step.png"
        }

        // The user leaves the app and comes back twice: the first return loads the app-open ad,
        // the second shows it over the screen in front.
        val manager = (app as ContactApplication).appOpenAdManager
        repeat(2) {
            last!!.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            last!!.restart().resume()
            val shown = manager.isShowingAd
            shadowOf(Looper.getMainLooper()).idle()
            println("\n=== back in the app: app-open ad " + if (shown) "shown" else if (manager.appOpenAd != null) "loaded" else "none")
        }
    }

    private var last: ActivityController<out Activity>? = null

    private fun start(intent: Intent): Activity {
        val name = intent.component?.className ?: error("Started intent without a component: $intent")
        println("\n=== ${name.substringAfterLast('.')}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        // The screen it covers stops, as on a phone (and goes when it finished itself).
        last?.let { it.pause().stop(); if (it.get().isFinishing) it.destroy() }
        last = Robolectric.buildActivity(type, intent).setup()
        val activity = last!!.get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The next screen the app opened, waiting out timed steps such as the splash delay. */
    private fun nextStarted(activity: Activity): Intent? {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(WAIT_ROUNDS) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            looper.idleFor(Duration.ofSeconds(2))
        }
        return shadowOf(activity).nextStartedActivity
    }

    private fun show(activity: Activity, file: String) {
        val root = activity.window.decorView
        printTexts(root)
        if (root.width == 0 || root.height == 0) {
            val metrics = activity.resources.displayMetrics
            root.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target", file)
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(picture: ${out.path})")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            println(view.text)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }

    companion object {
        const val MAX_STEPS = 5
        const val WAIT_ROUNDS = 5
    }
}
