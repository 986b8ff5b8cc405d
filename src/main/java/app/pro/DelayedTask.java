/*
 * TimerTask whose kind decides what to launch when the timer fires. Kind 0 casts target to
 * ProActivity and launches BannerAutoSlider; any other value casts it to OnboardingDialog and
 * launches SyncJob.
 */
package app.pro;

import app.dialog.OnboardingDialog;
import app.dialog.SyncJob;

import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.LifecycleOwnerKt;

import com.torteren.call.dialer.contacts.pro.ProActivity;

import java.util.TimerTask;

public final class DelayedTask extends TimerTask {
    public final int kind;
    public final Object target;

    public DelayedTask(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // run executes on the Timer's thread, so each case only launches a job on the main thread
        // in the target's lifecycle scope.
        int i = kind;
        Object obj = target;
        // target must match kind, or the cast throws ClassCastException on the Timer thread.
        switch (i) {
            case 0:
                ProActivity proActivity = (ProActivity) obj;
                a6.y_2.p(LifecycleOwnerKt.getLifecycleScope(proActivity), Dispatchers.getMain(), new BannerAutoSlider(proActivity, null), 2);
                return;
            default:
                OnboardingDialog onboardingDialog = (OnboardingDialog) obj;
                a6.y_2.p(LifecycleOwnerKt.getLifecycleScope(onboardingDialog), Dispatchers.getMain(), new SyncJob(onboardingDialog, null), 2);
                return;
        }
    }
}
