package app.modes;

import app.core.UnitValue;
import kotlin.coroutines.Continuation2;
import app.intrinsics.SuspendMarker;

import coroutines.internal.UnaryLambda;

import app.functions.SuspendFunction2;
import app.coroutines.CoroutineScope;
import app.helpers.AppUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity;

/**
 * Sets the app-wide night mode to MODE_NIGHT_FOLLOW_SYSTEM, then finishes the activity it was
 * built with.
 */
public final class FinishAfterMode333Coroutine extends UnaryLambda implements SuspendFunction2 {
    public final ChangeModeActivity activity;

    public FinishAfterMode333Coroutine(ChangeModeActivity changeModeActivity, Continuation2 continuation) {
        super(2, continuation);
        this.activity = changeModeActivity;
    }

    /**
     * Returns a fresh instance bound to the same activity and ignores the value argument.
     */
    @Override // coroutines.internal.UnaryLambda
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new FinishAfterMode333Coroutine(this.activity, continuation);
    }

    /**
     * Runs a fresh copy so this instance can be reused. Unit is returned at once because
     * invokeSuspend never suspends.
     */
    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object scope, Object completion) {
        FinishAfterMode333Coroutine finishAfterMode333Coroutine = (FinishAfterMode333Coroutine) create((CoroutineScope) scope, (Continuation2) completion);
        UnitValue unit = UnitValue.INSTANCE;
        finishAfterMode333Coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // coroutines.internal.UnaryLambda
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        // setDefaultNightMode applies to every AppCompat activity in the process, not only this
        // one.
        AppCompatDelegate.setDefaultNightMode(-1);
        this.activity.finish();
        return UnitValue.INSTANCE;
    }
}
