/*
 * Coroutine body that refreshes the BackgroundFragment's photo adapter and then updates which
 * background views are visible. invoke creates a fresh instance through create and runs
 * invokeSuspend immediately with Unit, so the work completes synchronously without suspending.
 */
package app.photos;

import app.ui.adapter.PhotoBackgroundAdapter;

import app.helpers.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RefreshSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackgroundFragment fragment;

    public RefreshSuspendLambda(BackgroundFragment backgroundFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = backgroundFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshSuspendLambda(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RefreshSuspendLambda refreshSuspendLambda = (RefreshSuspendLambda) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        refreshSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result is passed to AppUtils.throwOnFailure before any UI work.
        AppUtils.throwOnFailure(result);
        BackgroundFragment backgroundFragment = this.fragment;
        PhotoBackgroundAdapter adapter = backgroundFragment.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Runs even when the adapter is null, so visibility is updated whether or not a redraw
        // happened.
        backgroundFragment.updateBackgroundVisibility();
        return Unit.INSTANCE;
    }
}
