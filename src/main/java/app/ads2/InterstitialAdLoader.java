/*
 * Refreshes the call-button list and then, only when every ad condition holds, starts loading an
 * interstitial with the Google Mobile Ads SDK. invoke creates a new instance for the same activity
 * through create and runs invokeSuspend at once. The load itself is asynchronous and reports to
 * InterstitialLoadCallback.
 */
package app.ads2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation2;

import coroutines.internal.UnaryLambda;

import app.helpers.AppUtils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.helper.Preferences;
import com.torteren.call.dialer.contacts.models.AdIDsV1;

import dialer.intro.InterstitialLoadCallback;

public final class InterstitialAdLoader
extends UnaryLambda
implements Function2<Object, Object, Object> {
    public final CallButtonsActivity activity;

    public InterstitialAdLoader(CallButtonsActivity callButtonsActivity, Continuation2 completion) {
        super(2, completion);
        this.activity = callButtonsActivity;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new InterstitialAdLoader(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        InterstitialAdLoader loader = (InterstitialAdLoader)this.create((CoroutineScope)scope, (Continuation2)completion);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        CallButtonsActivity callButtonsActivity = this.activity;
        // The refresh happens first, whether or not an ad is loaded afterwards.
        RecyclerView.Adapter callButtonAdapter = callButtonsActivity.getCallButtonAdapter();
        // Without an adapter the refresh is skipped, but the ad checks still run.
        if (callButtonAdapter != null) {
            callButtonAdapter.notifyDataSetChanged();
        }
        AdIDsV1 adIDsV1 = Preferences.INSTANCE.getAdmobAdJsonV1(callButtonsActivity.getApplicationContext());
        // Missing stored ad IDs give a null unit id, which stops the load below.
        String adUnitId = adIDsV1 != null ? adIDsV1.getICallButton() : null;
        // All four must hold: a non-empty unit id, no stored payload, no interstitial already held
        // by the activity, and a last-shown time earlier than now. For example, a stored
        // last-shown time one minute in the future blocks loading until that minute has passed.
        if (adUnitId != null && adUnitId.length() != 0 && Preferences.INSTANCE.getPayload(callButtonsActivity.getApplicationContext()) == null && callButtonsActivity.getInterstitialAd() == null && Preferences.INSTANCE.getLastAdShownTime(callButtonsActivity.getApplicationContext()) < System.currentTimeMillis()) {
            Context context = callButtonsActivity.getApplicationContext();
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(callButtonsActivity, 5);
            InterstitialAd.load(context, adUnitId, adRequest, loadCallback);
        }
        return Unit.INSTANCE;
    }
}
