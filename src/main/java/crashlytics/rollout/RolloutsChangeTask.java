/*
 * Runnable that hands a captured rollouts state to a Crashlytics remote-config listener when run.
 * The listener, the state and an int kind are fixed at construction.
 */
package crashlytics.rollout;

import rollouts.RolloutsState;

import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;

public final class RolloutsChangeTask implements Runnable {
    public final int kind;
    public final CrashlyticsRemoteConfigListener listener;
    public final RolloutsState state;

    public RolloutsChangeTask(CrashlyticsRemoteConfigListener listener, RolloutsState state, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        CrashlyticsRemoteConfigListener listener = this.listener;
        RolloutsState state = this.state;
        // Both cases make the same onRolloutsStateChanged call, so kind does not change what run
        // does.
        switch (kind) {
            case 0:
                listener.onRolloutsStateChanged(state);
                return;
            default:
                listener.onRolloutsStateChanged(state);
                return;
        }
    }
}
