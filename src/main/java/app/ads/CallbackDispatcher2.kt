package app.ads

import lifecycle.observers.InsetsListener
import lifecycle.observers.WindowInsetsWrapper

import android.util.Log
import android.view.View

import com.android.billingclient.api.d_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.torteren.call.dialer.contacts.add_call.AddCallActivity
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.intro.IntroCallerIDPermissionActivity
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.overlay_info.OverlayInfoActivity

import app.base.BaseConfig
import app.base.SessionEvent
import app.base.SessionEvents

import components.InstanceFactory
import components.ServiceKey
import events.SessionData
import experiments.ConfigUpdate
import listeners.FailureListener
import listeners.TaskListener
import results.OperationResult
import results.ResultListener
import transitions.AnimatedTransition
import transitions.TransitionCallbacks
import transitions.TransitionNotifier
import transport.PayloadTransformer
import versions.VersionEntry
import versions.VersionRegistry
import versions.VersionSummary

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Shared callback implementation; [action] selects the behaviour of each callback.
 */
class CallbackDispatcher2(val action: Int) : Continuation<Any?, Any?>, PayloadTransformer, FailureListener,
    InsetsListener, InstanceFactory, SuccessContinuation<Any?, Any?>,
    ResultListener, com.android.billingclient.api.k, TransitionNotifier, TaskListener {
    /**
     * Actions 20 to 23 map to started, ended, cancelled and paused, and any other value means
     * resumed. isReverse is never read.
     */
    override fun notifyListener(listener: TransitionCallbacks, transition: AnimatedTransition, isReverse: Boolean) {
        when(action) {
            20 -> listener.onStarted(transition);
            21 -> listener.onEnded(transition)
            22 -> listener.onCancelled(transition);
            23 -> listener.onPaused();
            else -> listener.onResumed();
        }
    }
    
    /**
     * Action 3 encodes SessionData. Every other action expects a SessionEvent, and a different
     * type throws ClassCastException.
     */
    override fun apply(o: Any): Any {
        when(action) {
            3 -> {
                val data = (o as SessionData);
                val encoder = EncoderHolder.encoder
                val stream = ByteArrayOutputStream()
                try {
                    encoder.encode(data, stream)
                } catch (e: IOException) {
                    // writing to an in-memory stream; whatever was written is returned
                }
                return stream.toByteArray();
            }
            else -> {
                val event = o as SessionEvent
                val from = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
                Log.d("EventGDTLogger", "Session Event Type: ${event.eventType.name}");
                // The encoded event text is returned as UTF-8 bytes.
                return from.toByteArray(Charsets.UTF_8);
            }
        }
    }
    
    override fun onResult(result: OperationResult) {
        val intro = IntroActivity.DEFAULT_VALUE
    }
    
    override fun c(billingResult: d_2, purchases: MutableList<*>) {
        val home = com.torteren.call.dialer.contacts.main.MainActivity.HOME_TAB_INDEX
    }
    
    /**
     * Failures are dropped without any handling.
     */
    override fun onFailure(result: Exception) {}


    /**
     * The result depends only on action: 403 for action 0 and -1 otherwise. The task's own result
     * and state are never read.
     */
    override fun then(task: Task<Any?>): Any? {
        when (action) {
            0 -> {
                return 403
            }
            else -> {
                return -1
            }
        }
    }


    /**
     * Every branch sets all four paddings from the same insets query, which overwrites any padding
     * set in the layout. It returns the insets as received. The branches differ only in the
     * constant each one reads.
     */
    override fun onApplyInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper {

        when (action) {
            4 -> {
                val i = FAQActivity.DEFAULT_VALUE
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );
                return windowInsets;

            }

            6 -> {
                val i = FlashSettingActivity.DEFAULT_VALUE
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );
                return windowInsets;
            }

            8 -> {
                val i = FullHistoryActivity.DEFAULT_VALUE
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );
                return windowInsets;
            }

            9 -> {
                val i = IntroActivity.DEFAULT_VALUE

                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );

                return windowInsets;
            }

            11 -> {
                val i = IntroCallerIDPermissionActivity.DEFAULT_VALUE
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );

                return windowInsets;
            }

            12 -> {
                val i = IntroOverlayPermissionActivity.NO_RESULT_CODE
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );

                return windowInsets;
            }

            13 -> {
                val i = LanguageSelectActivity.NO_RESULT_CODE
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );

                return windowInsets;
            }

            18 -> {
                val i = MainActivity.HOME_TAB_INDEX
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );

                return windowInsets;
            }

            28 -> {
                val i = AddCallActivity.DEFAULT_VALUE
                val f = windowInsets.impl.getInsets(519);

                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );

                return windowInsets;
            }

            else -> {
                val i = OverlayInfoActivity.DEFAULT_VALUE
                val f = windowInsets.impl.getInsets(519);
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );
                return windowInsets;
            }
        }


    }

    /**
     * Action 5 builds a summary of every registered VersionEntry, action 16 uses one registrar
     * factory, and any other action uses the other.
     */
    override fun create(introBinding: IntroBinding): Any {
        when (action) {
            5 -> {
                val set = introBinding.setOf(ServiceKey.of(VersionEntry::class.java))
                // Lazily creates the shared registry instance
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        // The instance is read again inside the lock, so threads that both saw
                        // null before locking still create only one registry.
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                // All summaries share the single registry instance.
                return VersionSummary(set, registry)

            }
            16 -> {
                return com.google.firebase.sessions.FirebaseSessionsRegistrar.b(introBinding)
            }
            else -> {
                return com.google.firebase.sessions.FirebaseSessionsRegistrar.a(introBinding)
            }
        }
    }

    /**
     * The config is ignored, and the callback is fixed to action 14.
     */
    constructor(config: BaseConfig) : this(14)

    /**
     * This always returns an already-completed task with a null result, whatever update is passed.
     */
    override fun then(o: Any?): Task<Any?> {
        val update = o as ConfigUpdate?
        return Tasks.forResult(null)
    }

}
