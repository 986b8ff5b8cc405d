/*
 * Coroutine body that tells the VideoRewardFragment's video background adapter to redraw all its
 * items. invoke builds a fresh instance through create and runs invokeSuspend straight away with
 * Unit, so the refresh happens synchronously and nothing ever suspends.
 */
package app.photos;

import app.ui.adapter.VideoBackgroundAdapter;

import app.helpers.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AdapterRefreshSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoRewardFragment fragment;

    public AdapterRefreshSuspendLambda(VideoRewardFragment videoRewardFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = videoRewardFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AdapterRefreshSuspendLambda(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AdapterRefreshSuspendLambda adapterRefreshSuspendLambda = (AdapterRefreshSuspendLambda) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        adapterRefreshSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed result goes through AppUtils.throwOnFailure before the adapter is touched.
        AppUtils.throwOnFailure(result);
        VideoBackgroundAdapter adapter = this.fragment.getAdapter();
        // The adapter may not exist yet; in that case the refresh is skipped without error.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }
}
