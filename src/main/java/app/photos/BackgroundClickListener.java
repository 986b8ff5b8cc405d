/*
 * Handles three kinds of clicks on a BackgroundFragment, chosen by clickType at construction.
 * Types 0 and 1 open ViewBackgroundActivity with the current background file name and call button
 * settings read from Preferences. They differ only in the background type extra, and both then ask
 * the host CallBackgroundActivity to show an interstitial ad. Type 1 first requires read access to
 * external storage. Any other type opens a system chooser for picking a JPEG image.
 */
package app.photos;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity;
import com.torteren.call.dialer.contacts.enums.BackgroundsType;
import com.torteren.call.dialer.contacts.helper.FunctionHelper;
import com.torteren.call.dialer.contacts.helper.Preferences;
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity;

import snackbar.SnackbarBuilder;

public final class BackgroundClickListener implements View.OnClickListener {
    // 0: bundled backgrounds, 1: device backgrounds, otherwise pick an image
    public final int clickType;
    public final BackgroundFragment fragment;

    public BackgroundClickListener(BackgroundFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                BackgroundFragment backgroundFragment = this.fragment;
                Intent intent = new Intent(backgroundFragment.getActivity(), ViewBackgroundActivity.class);
                intent.putExtra("background_type", BackgroundsType.RESOURCE.toString());
                Preferences preferences = Preferences.INSTANCE;
                // These four extras describe the currently applied setup so the opened screen
                // starts from it.
                intent.putExtra("background_file_name", preferences.getCurrentSetFileName(backgroundFragment.getActivity()));
                // The button type is sent as a String, not as its raw value, so the receiver must
                // read it as a string extra.
                intent.putExtra("call_button_type", String.valueOf(preferences.getCallButtonType(backgroundFragment.getActivity())));
                intent.putExtra("call_button_id", preferences.getCallButtonId(backgroundFragment.getActivity()));
                intent.putExtra("call_button_anim_type", preferences.getCallButtonAnimationType(backgroundFragment.getActivity()));
                backgroundFragment.startActivity(intent);
                // The cast requires the host to be a CallBackgroundActivity, or it throws
                // ClassCastException; a detached fragment yields null, so no ad is requested.
                CallBackgroundActivity callBackgroundActivity = (CallBackgroundActivity) backgroundFragment.getActivity();
                if (callBackgroundActivity != null) {
                    callBackgroundActivity.showInterstitialAd();
                    return;
                }
                return;
            case 1:
                final BackgroundFragment backgroundFragment2 = this.fragment;
                // Without the storage permission no activity is launched; instead a snackbar on
                // the fragment's root ConstraintLayout reports the feature as unavailable.
                if (FunctionHelper.INSTANCE.hasPermission(backgroundFragment2.getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
                    Intent intent2 = new Intent(backgroundFragment2.getActivity(), ViewBackgroundActivity.class);
                    intent2.putExtra("background_type", BackgroundsType.SYSTEM.toString());
                    Preferences preferences2 = Preferences.INSTANCE;
                    intent2.putExtra("background_file_name", preferences2.getCurrentSetFileName(backgroundFragment2.getActivity()));
                    intent2.putExtra("call_button_type", String.valueOf(preferences2.getCallButtonType(backgroundFragment2.getActivity())));
                    intent2.putExtra("call_button_id", preferences2.getCallButtonId(backgroundFragment2.getActivity()));
                    intent2.putExtra("call_button_anim_type", preferences2.getCallButtonAnimationType(backgroundFragment2.getActivity()));
                    backgroundFragment2.startActivity(intent2);
                    CallBackgroundActivity callBackgroundActivity2 = (CallBackgroundActivity) backgroundFragment2.getActivity();
                    if (callBackgroundActivity2 != null) {
                        callBackgroundActivity2.showInterstitialAd();
                        return;
                    }
                    return;
                }
                SnackbarBuilder.make((ConstraintLayout) backgroundFragment2.getBinding().getRoot(), "This feature is not available on your device", 0).show();
                return;
            default:
                Intent intent3 = new Intent();
                intent3.setType("image/jpeg");
                intent3.setAction("android.intent.action.GET_CONTENT");
                Fragment hostFragment = this.fragment;
                // The fragment's onActivityResult receives the chosen image under request code 0;
                // the chooser title comes from R.string.select_picture.
                hostFragment.startActivityForResult(Intent.createChooser(intent3, hostFragment.getString(R.string.select_picture)), 0);
                return;
        }
    }
}
