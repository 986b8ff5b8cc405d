/*
 * Handles a tap for the dialer setup fragment, choosing its behavior from the action code fixed at
 * construction. Codes 0, 1 and 2 each ask PermissionX for the media-read permissions on API 33 and
 * later, or the external storage permissions below that. Each request gets rationale and
 * forward-to-settings callbacks, plus a PermissionResultListener that opens the matching screen
 * once access is granted. Any other code skips permissions and opens the ringtone screen when a
 * network connection is available; otherwise it posts a no-internet snackbar on the anchor view.
 */
package ads2;

import java.util.Arrays;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import snackbar.SnackbarBuilder;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.helper.FunctionHelper;
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity;

import java.util.List;

public final class FragmentClickListener implements View.OnClickListener {
    public final DialerSetupFragment fragment;
    /**
     * View that no-internet snackbars attach to, both here and in the result listener it is handed
     * to.
     */
    public final View anchorView;
    public final int action;

    public FragmentClickListener(DialerSetupFragment fragment, View anchorView, int i) {
        this.action = i;
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        // The click code maps to a different result code further on: click 0 leads to result 2,
        // click 1 to result 1, and click 2 to result 0.
        switch (action) {
            case 0: {
                String[] permissions;
                // API 33 split storage access into per-media permissions, so the requested set
                // depends on the running SDK level.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissions = new String[]{
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO",
                            "android.permission.READ_MEDIA_AUDIO"
                    };
                } else {
                    permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    };
                }
                List permissionList = Arrays.asList(permissions);
                DialerSetupFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment has no activity, and PermissionX needs one to host the
                // request, so the click is dropped.
                if (activity == null) {
                    return;
                }

                // The request only starts while the fragment is added, so the later callbacks that
                // use its resources and startActivity have a host to act on.
                if (fragment.isAdded()) {
                    PermissionBuilder request = PermissionX.init(activity).permissions(permissionList);
                    // Callback codes 4 and 5 pick the rationale and settings prompts, and result
                    // code 2 routes a grant to CallBackgroundActivity through the result
                    // listener's default branch.
                    request.explainReasonCallback = new PermissionRationaleCallbacks(fragment, 4);
                    request.forwardToSettingsCallback = new PermissionRationaleCallbacks(fragment, 5);
                    request.request(new PermissionResultListener(fragment, activity, this.anchorView, 2));
                }
                break;
            }

            case 1: {
                String[] permissions;
                if (Build.VERSION.SDK_INT >= 33) {
                    permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};
                } else {
                    permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    };
                }
                List permissionList = Arrays.asList(permissions);

                DialerSetupFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }

                if (fragment.isAdded()) {
                    PermissionBuilder request = PermissionX.init(activity).permissions(permissionList);
                    // Same flow as the first branch, with rationale codes 2 and 3; result code 1
                    // opens FakeCallSettingActivity once the permissions are granted.
                    request.explainReasonCallback = new PermissionRationaleCallbacks(fragment, 2);
                    request.forwardToSettingsCallback = new PermissionRationaleCallbacks(fragment, 3);
                    request.request(new PermissionResultListener(fragment, activity, this.anchorView, 1));
                }

                break;
            }
            case 2: {
                String[] permissions;
                if (Build.VERSION.SDK_INT >= 33) {
                    permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};
                } else {
                    permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    };
                }
                List permissionList = Arrays.asList(permissions);

                DialerSetupFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }

                if (fragment.isAdded()) {
                    PermissionBuilder request = PermissionX.init(activity).permissions(permissionList);
                    // Rationale codes 0 and 1; result code 0 opens CallButtonsActivity once the
                    // permissions are granted.
                    request.explainReasonCallback = new PermissionRationaleCallbacks(fragment, 0);
                    request.forwardToSettingsCallback = new PermissionRationaleCallbacks(fragment, 1);
                    View anchor = this.anchorView;
                    request.request(new PermissionResultListener(fragment, activity, anchor, 0));
                }
                break;
            }

            default: {
                FunctionHelper helper = FunctionHelper.INSTANCE;
                DialerSetupFragment fragment = this.fragment;
                FragmentActivity current = fragment.getActivity();

                // The ringtone screen needs no permission here, only a connection; without one
                // nothing is started.
                if (helper.isInternetConnected(current)) {
                    Intent intent = new Intent(fragment.getActivity(), RingtoneActivity.class);
                    fragment.startActivity(intent);
                    // The activity is fetched again after startActivity, and the ad is only shown
                    // when the fragment still has an activity to pass in.
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        fragment.showInterstitialAd(activity);
                    }
                } else {
                    String message = fragment.getString(R.string.no_internet);
                    SnackbarBuilder snackbar = SnackbarBuilder.make(this.anchorView, message, 0);
                    // Action code 0 makes the X button simply dismiss this snackbar.
                    snackbar.setAction("X", new SnackbarActionListener(snackbar, 0));
                    snackbar.show();
                }
                break;
            }
        }
    }
}
