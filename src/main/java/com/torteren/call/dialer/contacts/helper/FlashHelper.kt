/*
 * Blinks the device torch during a call alert by reposting a main-thread runnable that switches
 * the first camera's torch between on and off. callAlert must run first, because it fills in the
 * camera manager and the flash-availability flag that openFlash and closeFlash check before
 * acting. All state lives in the companion object, so every instance drives the same loop and
 * torch. Torch changes run on one background executor, and closeFlash(true) turns the torch off
 * and removes the pending blink step.
 */
package com.torteren.call.dialer.contacts.helper

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class FlashHelper {
    companion object {
        private var camManager: CameraManager? = null
        private var callHandler: Handler? = null
        private var callRunnable: Runnable? = null
        /**
         * Nullable: it stays null when the camera characteristics cannot be read, and every check
         * compares it with true, so null counts as no flash.
         */
        private var flashAvailable: Boolean? = false
        /**
         * Written on the executor thread and read on the main thread, hence volatile; it changes
         * only after setTorchMode succeeds.
         */
        @Volatile
        private var isFlashOn: Boolean = false
        private val torchExecutor = Executors.newSingleThreadExecutor()
        /**
         * Blink phase; callAlert does not reset it, so a new alert continues from the phase where
         * the last loop stopped.
         */
        private var state: Boolean = false
    }

    @SuppressLint("NewApi")
    fun callAlert(context: Context?, onTime: Float?, offTime: Float?) {
        try {
            camManager = context?.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
            val list = camManager?.cameraIdList
            if (!list.isNullOrEmpty()) {
                val cameraIds = camManager?.cameraIdList
                val id =
                    if (cameraIds.isNullOrEmpty()) null else cameraIds[0]
                val characteristics: CameraCharacteristics? =
                    if (id != null) {
                        try {
                            camManager?.getCameraCharacteristics(id)
                        } catch (_: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                // When the camera list is empty this step is skipped and the previous value is
                // kept.
                flashAvailable = characteristics?.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Removes the previous loop's pending step, so a second call replaces the running loop
        // instead of adding another.
        callRunnable?.let { callHandler?.removeCallbacks(it) }
        callHandler = Handler(Looper.getMainLooper())
        callRunnable = object : Runnable {
            override fun run() {
                if (state) openFlash() else closeFlash(false)
                state = !state
                // Example with onTime 300f, offTime 700f and state false: the torch goes off and
                // stays off 700 ms, then on for 300 ms, and so on; a null time falls back to 500
                // ms, and toLong drops fractions.
                callHandler?.postDelayed(
                    this,
                    if (state) (offTime?.toLong() ?: 500L) else (onTime?.toLong() ?: 500L)
                )
            }
        }
        callHandler?.post(callRunnable!!)
    }

    @SuppressLint("NewApi")
    private fun runTorchSafely(enabled: Boolean) {
        // A single thread applies torch changes in the order they were submitted, off the main
        // thread.
        torchExecutor.execute {
            try {
                val id = camManager?.cameraIdList?.takeIf { it.isNotEmpty() }?.get(0)
                if (flashAvailable == true && id != null) {
                    camManager?.setTorchMode(id, enabled)
                    isFlashOn = enabled
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun openFlash() {
        if (camManager == null || flashAvailable != true || isFlashOn) return
        runTorchSafely(true)
    }

    fun closeFlash(stopCallback: Boolean) {
        // With stopCallback true, the off request is sent even when isFlashOn is false.
        if (camManager != null && flashAvailable == true && (isFlashOn || stopCallback)) {
            runTorchSafely(false)
        }
        if (stopCallback && callRunnable != null) {
            callHandler?.removeCallbacks(callRunnable!!)
        }
    }
}
