/*
 * Handles declining a fake call from its notification: removes notification 1009, then posts true
 * on the "fake_call_decline" event for whatever observes it. create returns a new instance bound
 * to the same service, and invoke runs the body at once and returns m_2.a.
 */
package app.call.service;

import C5.m_2;

import I5.i_2;

import Q5.p_2;

import a6.v_2;

import app.helpers.b_2;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torteren.call.dialer.contacts.helper.NotificationHelper;
import com.torteren.call.dialer.contacts.services.NotificationActionClickService;

import G5.d_2;

import H5.a_2;

public final class DeclineFakeCallCoroutine extends i_2 implements p_2 {
    public final NotificationActionClickService service;

    public DeclineFakeCallCoroutine(NotificationActionClickService notificationActionClickService, d_2 continuation) {
        super(2, continuation);
        this.service = notificationActionClickService;
    }

    @Override
    public final d_2 create(Object value, d_2 continuation) {
        return new DeclineFakeCallCoroutine(this.service, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        d_2 it = (d_2) completion;
        DeclineFakeCallCoroutine declineFakeCall = (DeclineFakeCallCoroutine) create((v_2) scope, it);
        m_2 unit = m_2.a;
        declineFakeCall.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        // This is the same notification ID that FakeCallCoroutine removes, so either action clears
        // it.
        NotificationHelper.INSTANCE.removeNotificationFromID(this.service, 1009);
        // Observers get the event only after the notification is gone, because removal comes
        // first.
        LiveEventBus.get("fake_call_decline", Boolean.TYPE).post(Boolean.TRUE);
        return m_2.a;
    }
}
