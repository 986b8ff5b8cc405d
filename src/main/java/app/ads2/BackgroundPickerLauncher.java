/*
 * Closes the activity's progress dialog and opens ViewBackgroundActivity for a call-button style.
 * It passes the saved background settings and the style's id and animation type as extras. invoke
 * makes a new instance with the same activity and data through create, then runs invokeSuspend
 * directly; nothing in it suspends, so it completes within the call.
 */
package app.ads2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.helpers.AppUtils;

import android.app.Dialog;
import android.content.Intent;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.enums.CallButtonsType;
import com.torteren.call.dialer.contacts.helper.Preferences;
import com.torteren.call.dialer.contacts.models.CallButtonEntity;
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity;

public final class BackgroundPickerLauncher
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final CallButtonsActivity activity;
    /**
     * May be null, in which case the id and animation extras are put as null.
     */
    public final CallButtonEntity.Data data;

    public BackgroundPickerLauncher(CallButtonsActivity callButtonsActivity, CallButtonEntity.Data data, Continuation completion) {
        super(2, completion);
        this.activity = callButtonsActivity;
        this.data = data;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BackgroundPickerLauncher(this.activity, this.data, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        BackgroundPickerLauncher launcher = (BackgroundPickerLauncher)this.create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        CallButtonsActivity callButtonsActivity = this.activity;
        // The dialog is dismissed only when it exists and is still showing, so a dialog that was
        // never shown or is already closed is left alone.
        if (callButtonsActivity.progressDialog != null && callButtonsActivity.progressDialog.isShowing()) {
            Dialog dialog = callButtonsActivity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        Intent intent = new Intent(callButtonsActivity.getApplicationContext(), ViewBackgroundActivity.class);
        Preferences preferences = Preferences.INSTANCE;
        // The stored background type is turned into text with String.valueOf, so it travels as a
        // string extra.
        intent.putExtra("background_type", String.valueOf(preferences.getBackgroundsType(callButtonsActivity.getApplicationContext())));
        intent.putExtra("background_file_name", preferences.getCurrentSetFileName(callButtonsActivity.getApplicationContext()));
        // The style is always marked with the DOWNLOAD type, whichever style is passed.
        intent.putExtra("call_button_type", CallButtonsType.DOWNLOAD.toString());
        CallButtonEntity.Data data = this.data;
        intent.putExtra("call_button_id", data != null ? data.getId() : null);
        intent.putExtra("call_button_anim_type", data != null ? data.getType() : null);
        // The background screen is started first and the activity's interstitial is requested
        // afterwards, in that order.
        callButtonsActivity.startActivity(intent);
        callButtonsActivity.showInterstitialAd();
        return Unit.INSTANCE;
    }
}
