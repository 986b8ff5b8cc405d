/*
 * Accepts a ringing call from a notification action and, when it is the only call, brings the call
 * screen forward. invokeSuspend reads the current calls from the TelecomAdapter singleton. With
 * none, it only removes notification 1008; otherwise CallHelper picks a call and accepts it, and
 * CallHelper's TTS is then released. create and invoke give each run a fresh instance bound to the
 * same service, and invoke runs the body straight away.
 */
package app.call.service;

import C5.m_2;

import I5.i_2;

import Q5.p_2;

import a6.v_2;

import android.content.Intent;
import android.telecom.Call;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity;
import com.torteren.call.dialer.contacts.helper.CallHelper;
import com.torteren.call.dialer.contacts.helper.NotificationHelper;
import com.torteren.call.dialer.contacts.helper.TelecomAdapter;
import com.torteren.call.dialer.contacts.services.NotificationActionClickService;

import java.util.List;

import G5.d_2;

import H5.a_2;

import app.helpers.b_2;

public final class AcceptCallCoroutine extends i_2 implements p_2 {
    public final NotificationActionClickService service;

    public AcceptCallCoroutine(NotificationActionClickService notificationActionClickService, d_2 continuation) {
        super(2, continuation);
        this.service = notificationActionClickService;
    }

    @Override
    public final d_2 create(Object value, d_2 continuation) {
        return new AcceptCallCoroutine(this.service, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        d_2 it = (d_2) completion;
        AcceptCallCoroutine acceptCall = (AcceptCallCoroutine) create((v_2) scope, it);
        m_2 unit = m_2.a;
        acceptCall.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        TelecomAdapter adapter = TelecomAdapter.Companion.getInstance();
        // A missing adapter is treated like an empty call list, so both cases lead to the else
        // branch.
        List<Call> allCalls = adapter != null ? adapter.getAllCalls() : null;
        NotificationActionClickService service = this.service;
        if (allCalls != null && !allCalls.isEmpty()) {
            try {
                CallHelper.INSTANCE.acceptCall(CallHelper.INSTANCE.getActionableCall(allCalls));
                // With two or more calls, such as a second incoming call during an active one, the
                // call is accepted but the call screen is not launched here.
                if (allCalls.size() == 1) {
                    // This inner try keeps a failure to start the activity from skipping
                    // releaseTTS below.
                    try {
                        Intent intent = new Intent(service, CallscreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(intent);
                        LiveEventBus.get("update_call_list", Boolean.TYPE).post(Boolean.TRUE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Skipped if acceptCall throws, because control jumps to the outer catch.
                CallHelper.INSTANCE.releaseTTS();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NotificationHelper.INSTANCE.removeNotificationFromID(service, 1008);
        }
        return m_2.a;
    }
}
