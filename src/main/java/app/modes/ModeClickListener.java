/*
 * Click handler for the change-mode screen, with one instance per action code. Action 0 only
 * closes the activity. Any other action first saves the activity's theme value through
 * Preferences. It then launches a coroutine in the activity's lifecycle scope on the main
 * dispatcher, and that coroutine applies the matching night mode and finishes the activity.
 */
package app.modes;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity;
import com.torteren.call.dialer.contacts.helper.Preferences;

public final class ModeClickListener implements View.OnClickListener {
    public final int action;
    public final ChangeModeActivity activity;

    public ModeClickListener(ChangeModeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        ChangeModeActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            default:
                // setThemeType is called even when the theme is null or unmatched, and this
                // happens before any branch below runs.
                Preferences.INSTANCE.setThemeType(activity.getApplicationContext(), activity.getThemeType());
                Integer theme = activity.getThemeType();
                // The branches map 111 to FinishAfterMode111Coroutine, 222 to
                // FinishAfterMode222Coroutine and 333 to FinishAfterMode333Coroutine; a theme of
                // 333, for example, passes both outer tests and reaches the innermost launch.
                if (theme == null || theme.intValue() != 222) {
                    if (theme == null || theme.intValue() != 111) {
                        if (theme != null && theme.intValue() == 333) {
                            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                            BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new FinishAfterMode333Coroutine(activity, null));
                            return;
                        }
                        // A null or any other theme value launches nothing, so the activity stays
                        // open.
                        return;
                    }
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                    BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new FinishAfterMode111Coroutine(activity, null));
                    return;
                }
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new FinishAfterMode222Coroutine(activity, null));
                return;
        }
    }
}
