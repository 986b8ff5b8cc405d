package app.ui.callbacks

import android.database.Cursor
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.textfield.z_2
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import Q2.h_2
import Q2.n_2

/**
 * kind picks the branch in construct and apply. The insets, failure and other callbacks ignore it.
 */
class MultiCallbackHandler(private val kind: Int) :
    OnApplyWindowInsetsListener, n_2, c2.f_2<Any, Any>, z_2, OnFailureListener,
    S1.e_2<Any, Any>, ObjectConstructor<Any>, i3.e_2<Any> {
    override fun i(container: A3.w_2): Any = AbtRegistrar.a(container)

    // Pads the screen root so its content stays clear of the system bars.
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bars = insets.getInsets(519)
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unchanged, so they are not marked consumed here.
        return insets
    }

    override fun onFailure(e: Exception) {
        FirebaseCrashlytics.a(e)
    }

    /**
     * Kinds 18 to 25 each map to their own constructor. Any other kind falls through to t().
     */
    override fun construct(): Any = when (kind) {
        18 -> ConstructorConstructor.p()
        19 -> ConstructorConstructor.c()
        20 -> ConstructorConstructor.j()
        21 -> ConstructorConstructor.a()
        22 -> ConstructorConstructor.h()
        23 -> ConstructorConstructor.b()
        24 -> ConstructorConstructor.l()
        25 -> ConstructorConstructor.r()
        else -> ConstructorConstructor.t()
    }

    /**
     * Any kind other than 13 casts p0 to CrashlyticsReport, so other input throws
     * ClassCastException.
     */
    override fun apply(p0: Any): Any =
        when (kind) {
            // True only when the cursor has at least one row, so an empty cursor gives false.
            13 -> (p0 as Cursor).count > 0
            else -> DataTransportCrashlyticsReportSender.a(p0 as CrashlyticsReport)
        }

    override fun b(result: h_2) {
        // Nothing to do with the result.
    }
}
