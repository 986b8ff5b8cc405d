/*
 * Coroutine body that ModeClickListener launches for theme value 222. It switches the app-wide
 * AppCompat night mode to never-night and then closes the change-mode activity. create builds a
 * fresh instance bound to the same activity for each start. invoke runs that instance to the end
 * at once, because the body has no suspension point.
 */
package app.modes;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.helpers.AppUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity;

public final class FinishAfterMode222Coroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChangeModeActivity activity;

    public FinishAfterMode222Coroutine(ChangeModeActivity changeModeActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = changeModeActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new FinishAfterMode222Coroutine(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // The scope must be a CoroutineScope and the completion a Continuation, or these casts
        // throw ClassCastException; the result of invokeSuspend is dropped and Unit is returned.
        FinishAfterMode222Coroutine finishAfterMode222Coroutine = (FinishAfterMode222Coroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        finishAfterMode222Coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        // Value 1 is AppCompatDelegate.MODE_NIGHT_NO, and it is applied to the whole app before
        // the activity finishes.
        AppCompatDelegate.setDefaultNightMode(1);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
