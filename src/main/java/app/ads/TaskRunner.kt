package app.ads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.G0_2
import androidx.fragment.app.d_2
import androidx.fragment.app.o_2
import androidx.fragment.app.u0_2
import androidx.recyclerview.widget.y_2

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.messaging.EnhancedIntentService
import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader
import com.torteren.call.dialer.contacts.helper.FunctionHelper

import app.helpers.AppUtils
import app.helpers.FontProviders
import analytics.AnalyticsConnector
import analytics.AnalyticsEventLogger
import providers.ProviderHolder
import assignments.AssignmentHolder
import experiments.ExperimentConfig
import emoji.BackgroundLoader
import emoji.FontMetadataLoader
import emoji.LoaderCallback
import emoji.MetadataLoader

import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred tasks; [action] selects which one and how
 * [first], [second] and [third] are read.
 */
class TaskRunner(val first: Any, val second: Any, val third: Any, val action: Int) :
    Runnable {
    /**
     * Each branch casts first, second and third to the types its action expects, so a mismatched
     * triple throws ClassCastException before any work is done.
     */
    override fun run() {
        when (action) {
            0 -> {
                val enhancedIntentService = first as EnhancedIntentService
                val intent = second as Intent
                @Suppress("UNCHECKED_CAST")
                val obj = third as TaskCompletionSource<Any?>?

                val z = EnhancedIntentService.z
                try {
                    enhancedIntentService.c(intent)
                } finally {
                    // The completion source is set in finally, so anyone waiting on its task is
                    // released even when handling the intent throws; the result is always null.
                    obj!!.setResult(null)
                }
            }
            1 -> {
                val str = second as String
                val exp = third as ExperimentConfig
                val assignmentHolder = first as AssignmentHolder
                val lock = assignmentHolder._state

                // Without a connector nothing is logged and the choice is not recorded.
                val connector =
                    (lock.connectorProvider as ProviderHolder<*>).get() as AnalyticsConnector?
                if (connector != null) {
                    val choices = exp.armChoices
                    // Both the arm choices and the arm values need at least one entry, or the
                    // branch ends without logging.
                    if (choices.length() >= 1) {
                        val armVals = exp.armValues
                        if (armVals.length() >= 1) {
                            val chosenArm = choices.optJSONObject(str)
                            if (chosenArm != null) {
                                val choiceId = chosenArm.optString("choiceId")
                                // An empty choice id is treated as no assignment and is not
                                // recorded.
                                if (choiceId.isNotEmpty()) {
                                    @Suppress("UNCHECKED_CAST")
                                    val choiceIds = lock.choiceIds as MutableMap<String, String>
                                    // Each choice is logged only once per key
                                    synchronized(choiceIds) {
                                        // The id is stored under the lock before logging, so
                                        // concurrent runs with the same key and id emit the events
                                        // once. A different id for the same key replaces the
                                        // stored one and logs again.
                                        if (choiceId == choiceIds[str]) return
                                        choiceIds[str] = choiceId
                                    }

                                    val params = Bundle().apply {
                                        putString("arm_key", str)
                                        putString("arm_value", armVals.optString(str))
                                        putString(
                                            "personalization_id",
                                            chosenArm.optString("personalizationId")
                                        )
                                        // When armIndex is absent, -1 is logged instead.
                                        putInt("arm_index", chosenArm.optInt("armIndex", -1))
                                        putString("group", chosenArm.optString("group"))
                                    }
                                    val eventLogger = connector as AnalyticsEventLogger
                                    eventLogger.logEvent("fp", "personalization_assignment", params)

                                    // This second event carries only the choice id.
                                    eventLogger.logEvent("fp", "_fpc", Bundle().apply {
                                        putString("_fpid", choiceId)
                                    })
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                val viewGroup = first as ViewGroup
                val view = second as View
                val effect = third as d_2
                // The view's transition is ended before the effect is passed on, so the parent no
                // longer holds it as transitioning.
                viewGroup.endViewTransition(view)
                effect.c.a.c(effect)
            }
            3 -> {
                val inOperation = first as G0_2
                val outOperation = second as G0_2
                val transitionInfo = third as o_2
                val fragment = inOperation.c
                val outFragment = outOperation.c
                val isPop = transitionInfo.o
                val transitionImpl = u0_2.a
                // On a pop the outgoing fragment's callback is read, and otherwise the incoming
                // one's.
                if (isPop) {
                  outFragment.getEnterTransitionCallback()
                } else {
                  fragment.getEnterTransitionCallback()
                }
            }
            4 -> {
                val backgroundLoader = first as BackgroundLoader
                val appUtils = second as AppUtils
                val threadPoolExecutor = third as ThreadPoolExecutor

                try {
                    val result: y_2? =
                        FontProviders.findProvider(backgroundLoader.context)
                    // This throw is caught below and reported like any other load failure.
                    if (result == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    (result.b as FontMetadataLoader).let {
                        // The executor is set under the loader's lock before loading starts, so
                        // the load runs on this pool.
                        synchronized(it.lock) {
                            it.executor = threadPoolExecutor
                        }
                    }
                    (result.b as MetadataLoader).load(LoaderCallback(appUtils, threadPoolExecutor))
                } catch (t: Throwable) {
                    // Any failure, including a missing provider, is reported once and the pool is
                    // shut down, so it is not reused after a failed load.
                    appUtils.onError(t)
                    threadPoolExecutor.shutdown()
                }
            }
            5 -> {
                val crashlyticsCore = first as CrashlyticsCore
                val th = second as Throwable
                val keys = third as Map<*, *>
                CrashlyticsCore.i(crashlyticsCore, th, keys)
            }
            6 -> {
                val asyncContactNameLoader = first as AsyncContactNameLoader
                val phoneNumber = second as String
                val imageCallback = third as AsyncContactNameLoader.ImageCallback
                AsyncContactNameLoader.loadContactInBackground(asyncContactNameLoader, phoneNumber, imageCallback)
            }

            else -> {
                // Any action outside 0 to 6 lands here.
                val it = first as Context
                val phoneNumber = second as String
                val callback = third as Function1<*, *>
                FunctionHelper.deliverContactNameOnMainThread(it,phoneNumber,callback)
            }
        }
    }

}
