/*
 * Adapts one object to several callback interfaces (Play services task continuations, a failure
 * listener, an AndroidX window-insets listener and a billing purchases listener), with the
 * constructor's action as its only state. The Continuation form of then maps action to a fixed
 * number. onApplyWindowInsets pads the view by the insets read with mask 519. The
 * SuccessContinuation form of then yields a finished null task. The remaining callbacks only read
 * a constant, so no call order is required.
 */
package app.ads

import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as WindowInsetsWrapper

import android.util.Log
import android.view.View

import com.android.billingclient.api.BillingResult as d_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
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

import com.google.android.gms.tasks.OnFailureListener as FailureListener

/**
 * Shared callback implementation; [action] selects the behaviour of each callback.
 */
class CallbackDispatcher2(val action: Int) : Continuation<Any?, Any?>, FailureListener,
    InsetsListener, SuccessContinuation<Any?, Any?>,
    com.android.billingclient.api.PurchasesUpdatedListener {
    
    
    /**
     * None of the implemented interfaces declares this method; it ignores result and only reads a
     * constant.
     */
    fun onResult(result: Any?) {
        val intro = IntroActivity.DEFAULT_VALUE
    }
    
    /**
     * Both arguments are ignored, so a failed billing result or a null purchases list leads to the
     * same outcome: nothing happens.
     */
    override fun onPurchasesUpdated(billingResult: d_2, purchases: MutableList<com.android.billingclient.api.Purchase>?) {
        val home = com.torteren.call.dialer.contacts.main.MainActivity.HOME_TAB_INDEX
    }
    
    /**
     * Any exception delivered here is dropped without being logged or rethrown.
     */
    override fun onFailure(result: Exception) {}


    /**
     * The task is never read, so a failed antecedent task does not surface here; the
     * continuation's own task succeeds with a number that depends only on action. For example,
     * action 0 gives 403, and action 5 gives -1.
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
     * Every branch applies the same padding and differs only in the constant it reads. The same
     * insets object is returned, so nothing is marked consumed.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper {

        when (action) {
            4 -> {
                val i = FAQActivity.DEFAULT_VALUE
                // The impl extension returns the receiver itself, so this is a plain getInsets
                // call on WindowInsetsCompat. It returns an Insets value whose four edges are in
                // pixels.
                val f = windowInsets.impl.getInsets(519);
                // This replaces all four existing paddings, including any set in a layout, with
                // the inset sizes.
                view.setPadding(
                    f.left,
                    f.top,
                    f.right,
                    f.bottom
                );
                return windowInsets;

            }

            6 -> {
                val i = FlashSettingActivity.INITIAL_VALUE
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
                // This branch handles every action not listed above, for example 0 or 5, and it
                // pads the view just as the others do.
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
        return windowInsets

    }


    /**
     * The argument is ignored, and the task returned is already complete with a null result. As a
     * result, an onSuccessTask chain moves on immediately, with null as its value.
     */
    override fun then(o: Any?): Task<Any?> {
        return Tasks.forResult(null)
    }

}

// The insets of each branch are read through WindowInsetsCompat itself (its implementation object is private).
private val WindowInsetsWrapper.impl: WindowInsetsWrapper get() = this
