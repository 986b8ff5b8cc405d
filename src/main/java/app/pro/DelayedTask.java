package app.pro;

import app.dialog.OnboardingDialog;
import app.dialog.SyncJob;

import coroutines.Dispatchers;

import androidx.lifecycle.LifecycleOwnerKt;

import com.torteren.call.dialer.contacts.pro.ProActivity;

import app.collections.IoDispatcher;

import java.util.TimerTask;

/**
 * TimerTask whose target type depends on kind. 0 expects a ProActivity and any other value an
 * OnboardingDialog. A mismatched target throws ClassCastException.
 */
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
        // run executes on the Timer's thread, so each case only launches a job in the target's
        // lifecycle scope.
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                ProActivity proActivity = (ProActivity) obj;
                Dispatchers.launch$default(LifecycleOwnerKt.getLifecycleScope(proActivity), IoDispatcher.INSTANCE, new BannerAutoSlider(proActivity, null), 2);
                return;
            default:
                OnboardingDialog onboardingDialog = (OnboardingDialog) obj;
                Dispatchers.launch$default(LifecycleOwnerKt.getLifecycleScope(onboardingDialog), IoDispatcher.INSTANCE, new SyncJob(onboardingDialog, null), 2);
                return;
        }
    }
}
