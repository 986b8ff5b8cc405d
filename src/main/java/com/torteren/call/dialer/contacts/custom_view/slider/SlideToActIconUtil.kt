/*
 * Starts, stops, loads and tints the drawables used as slider icons, each as a thin wrapper over a
 * platform or compat call. Start and stop act only on platform or compat animated vector drawables
 * and leave any other drawable untouched.
 */
package com.torteren.call.dialer.contacts.custom_view.slider

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat as e_2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build

object SlideToActIconUtil {
    internal fun startIconAnimation(icon: Drawable) {
        when {
            icon is AnimatedVectorDrawable -> icon.start()
            icon is e_2 -> icon.start()
        }
    }

    /**
     * True on API level N or lower, or for any drawable that is not a platform
     * AnimatedVectorDrawable, compat ones included.
     */
    private fun fallbackToFadeAnimation(drawable: Drawable) =
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.N || drawable !is AnimatedVectorDrawable

    internal fun stopIconAnimation(icon: Drawable) {
        when {
            icon is AnimatedVectorDrawable -> icon.stop()
            icon is e_2 -> icon.stop()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    internal fun loadIconCompat(context: Context, iconRes: Int): Drawable {
        return context.resources.getDrawable(iconRes, context.theme)
    }

    internal fun tintIconCompat(icon: Drawable, tintColor: Int) {
        icon.setTint(tintColor)
    }
}
