package com.torteren.call.dialer.contacts.splash

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.torteren.call.dialer.contacts.R

/** Views of activity_splash: the root and the included banner area. */
class SplashBinding(val root: ConstraintLayout, val content: SplashContentBinding) {
    companion object {
        fun inflate(inflater: LayoutInflater): SplashBinding {
            val root = inflater.inflate(R.layout.activity_splash, null, false) as ConstraintLayout
            val content = ViewBindings.findChildViewById<View>(root, R.id.splash_content)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.splash_content))
            return SplashBinding(root, SplashContentBinding.bind(content))
        }
    }
}

/**
 * The banner area at the foot of the splash: preferences is the whole area, queue the shimmer
 * shown while the banner loads, queueKey the frame the banner goes into (its width sizes the ad).
 */
class SplashContentBinding(
    val preferences: FrameLayout,
    val queue: ShimmerFrameLayout,
    val queueKey: FrameLayout,
) {
    companion object {
        fun bind(view: View): SplashContentBinding {
            val preferences = view as FrameLayout
            val queue = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.banner_shimmer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.banner_shimmer))
            val queueKey = ViewBindings.findChildViewById<FrameLayout>(view, R.id.banner_frame)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.banner_frame))
            return SplashContentBinding(preferences, queue, queueKey)
        }
    }
}
