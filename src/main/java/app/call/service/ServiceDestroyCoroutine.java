/*
 * Tears down CallMonitorJobService's resources in two independent steps: it passes the service's
 * scope to y_2.f, then unregisters the service's CallReceiver if one is set. Each step has its own
 * try, so a failure in the first is logged and the second still runs. An outer catch logs anything
 * else, and errors are logged rather than rethrown.
 */
package app.call.service;

import C5.m_2;

import I5.i_2;

import Q5.p_2;

import a6.v_2;
import a6.y_2;

import android.util.Log;

import app.helpers.b_2;

import com.torteren.call.dialer.contacts.broadcasts.CallReceiver;
import com.torteren.call.dialer.contacts.services.CallMonitorJobService;

import H5.a_2;

import G5.d_2;

public final class ServiceDestroyCoroutine extends i_2 implements p_2 {
    public final CallMonitorJobService service;

    public ServiceDestroyCoroutine(CallMonitorJobService callMonitorJobService, d_2 continuation) {
        super(2, continuation);
        this.service = callMonitorJobService;
    }

    @Override
    public final d_2 create(Object value, d_2 continuation) {
        return new ServiceDestroyCoroutine(this.service, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        d_2 it = (d_2) completion;
        ServiceDestroyCoroutine serviceDestroy = (ServiceDestroyCoroutine) create((v_2) scope, it);
        m_2 unit = m_2.a;
        serviceDestroy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CallMonitorJobService callMonitorJobService = this.service;
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        try {
            try {
                // The success message is logged only if y_2.f returns without throwing.
                y_2.f(callMonitorJobService.scope);
                Log.d("CallMonitorJobService", "serviceScope cancelled.");
            } catch (Exception e) {
                Log.e("CallMonitorJobService", "Error cancelling scope: " + e.getMessage(), e);
            }
            try {
                CallReceiver callReceiver = callMonitorJobService.callReceiver;
                // A null receiver means there is nothing to unregister; the field is read once
                // into a local.
                if (callReceiver != null) {
                    // unregisterReceiver throws if the receiver is not currently registered; that
                    // lands in the catch below and is logged.
                    callMonitorJobService.unregisterReceiver(callReceiver);
                    int logResult = Log.d("CallMonitorJobService", "CallReceiver unregistered.");
                    new Integer(logResult);
                }
            } catch (Exception e) {
                int logResult = Log.e("CallMonitorJobService", "Error while unregistering receiver: " + e.getMessage(), e);
                new Integer(logResult);
            }

        } catch (Exception e) {
            int logResult = Log.e("CallMonitorJobService", "Unexpected onDestroy error: " + e.getMessage(), e);
            new Integer(logResult);
        }
        return m_2.a;
    }
}
