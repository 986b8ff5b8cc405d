/*
 * Receives the outcome of a PermissionX request started by FragmentClickListener and, when the
 * request reports everything granted, opens the screen chosen by the action code: 0 for call
 * buttons, 1 for fake call settings, anything else for the call background. The screen opens and
 * an interstitial ad is shown only while the fragment is still added and a network connection is
 * available. Without a connection, a no-internet snackbar appears on the anchor view instead. A
 * result that is not fully granted does nothing here.
 */
package ads2;

import com.permissionx.guolindev.callback.RequestCallback;

import snackbar.SnackbarBuilder;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity;
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity;
import com.torteren.call.dialer.contacts.helper.FunctionHelper;

import java.util.List;

public final class PermissionResultListener implements RequestCallback {
    public final DialerSetupFragment fragment;
    /**
     * Activity captured when the request was made; the ad is shown on it rather than on a fresh
     * getActivity result.
     */
    public final FragmentActivity activity;
    public final View anchorView;
    public final int action;

    public PermissionResultListener(DialerSetupFragment fragment, FragmentActivity activity, View anchorView, int i) {
        this.action = i;
        this.fragment = fragment;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public final void onResult(boolean granted, List grantedPermissions, List deniedPermissions) {
        // The granted and denied lists are not consulted; only the overall flag and the action
        // code decide what happens.
        switch (action) {
            case 0:
                if (granted) {
                    DialerSetupFragment fragment = this.fragment;
                    // The result arrives after the permission UI, so the fragment may have been
                    // detached by then; in that case nothing happens.
                    if (fragment.isAdded()) {
                        FunctionHelper helper = FunctionHelper.INSTANCE;
                        FragmentActivity current = fragment.getActivity();
                        if (helper.isInternetConnected(current)) {
                            // The activity is read again to serve as the intent's context after
                            // the connectivity check.
                            current = fragment.getActivity();
                            Intent intent = new Intent(current, CallButtonsActivity.class);
                            fragment.startActivity(intent);
                            fragment.showInterstitialAd(this.activity);
                        } else {
                            String message = fragment.getString(R.string.no_internet);
                            SnackbarBuilder snackbar = SnackbarBuilder.make(this.anchorView, message, 0);
                            // Each branch gives its snackbar a distinct action code (2, 1 and 3);
                            // all of them just dismiss the snackbar on tap.
                            snackbar.setAction("X", new SnackbarActionListener(snackbar, 2));
                            snackbar.show();
                        }
                    }
                }
                break;

            case 1:
                if (granted) {
                    DialerSetupFragment fragment = this.fragment;
                    if (fragment.isAdded()) {
                        FunctionHelper helper = FunctionHelper.INSTANCE;
                        FragmentActivity current = fragment.getActivity();
                        if (helper.isInternetConnected(current)) {
                            Intent intent = new Intent(fragment.getActivity(), FakeCallSettingActivity.class);
                            fragment.startActivity(intent);
                            fragment.showInterstitialAd(this.activity);
                        } else {
                            String message = fragment.getString(R.string.no_internet);
                            SnackbarBuilder snackbar = SnackbarBuilder.make(this.anchorView, message, 0);
                            snackbar.setAction("X", new SnackbarActionListener(snackbar, 1));
                            snackbar.show();
                        }
                    }
                }
                break;

            // Reached by code 2 from FragmentClickListener's first branch, and by any other value.
            default:
                if (granted) {
                    DialerSetupFragment fragment = this.fragment;
                    if (fragment.isAdded()) {
                        if (FunctionHelper.INSTANCE.isInternetConnected(fragment.getActivity())) {
                            Intent intent = new Intent(fragment.getActivity(), CallBackgroundActivity.class);
                            fragment.startActivity(intent);
                            fragment.showInterstitialAd(this.activity);
                        } else {
                            String message = fragment.getString(R.string.no_internet);
                            SnackbarBuilder snackbar = SnackbarBuilder.make(this.anchorView, message, 0);
                            snackbar.setAction("X", new SnackbarActionListener(snackbar, 3));
                            snackbar.show();
                        }
                    }
                }
                break;
        }
    }
}
