/*
 * Starts the fake call screen from a notification action. invokeSuspend launches
 * FakeCallScreenActivity, queues IndexedRunnable(2) on the main thread half a second later, and
 * removes notification 1009 right away. create binds a new instance to the same service, and
 * invoke runs the body immediately.
 */
package app.call.service;

import C5.m_2;

import I5.i_2;

import Q5.p_2;

import a6.v_2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.helpers.b_2;

import app.runnable.IndexedRunnable;

import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity;
import com.torteren.call.dialer.contacts.helper.NotificationHelper;
import com.torteren.call.dialer.contacts.services.NotificationActionClickService;

import G5.d_2;

import H5.a_2;

public final class FakeCallCoroutine extends i_2 implements p_2 {
    public final NotificationActionClickService service;

    public FakeCallCoroutine(NotificationActionClickService notificationActionClickService, d_2 continuation) {
        super(2, continuation);
        this.service = notificationActionClickService;
    }

    @Override
    public final d_2 create(Object value, d_2 continuation) {
        return new FakeCallCoroutine(this.service, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        d_2 it = (d_2) completion;
        FakeCallCoroutine fakeCall = (FakeCallCoroutine) create((v_2) scope, it);
        m_2 unit = m_2.a;
        fakeCall.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        NotificationActionClickService service = this.service;
        // A service is not an activity context, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        Intent intent = new Intent(service, FakeCallScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        // The runnable runs 500 ms later on the main looper, after this method has returned and
        // the notification has already been removed.
        new Handler(Looper.getMainLooper()).postDelayed(new IndexedRunnable(2), 500L);
        NotificationHelper.INSTANCE.removeNotificationFromID(service, 1009);
        return m_2.a;
    }
}
