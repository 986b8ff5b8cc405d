/*
 * Handles the job being stopped by unregistering the service's CallReceiver and scheduling the
 * background job again, at most once per 5000 ms window. The window is kept in the service's
 * lastEventTime field, which this class both reads and updates. An error while unregistering is
 * logged and does not stop rescheduling; any other error is logged by the outer catch.
 */
package app.call.service;

import C5.m_2;

import I5.i_2;

import Q5.p_2;

import a6.v_2;

import android.util.Log;

import app.helpers.b_2;

import com.torteren.call.dialer.contacts.broadcasts.CallReceiver;
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper;
import com.torteren.call.dialer.contacts.services.CallMonitorJobService;

import H5.a_2;

import G5.d_2;

public final class StopJobCoroutine extends i_2 implements p_2 {
    public final CallMonitorJobService service;

    public StopJobCoroutine(CallMonitorJobService callMonitorJobService, d_2 continuation) {
        super(2, continuation);
        this.service = callMonitorJobService;
    }

    @Override
    public final d_2 create(Object value, d_2 continuation) {
        return new StopJobCoroutine(this.service, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        d_2 it = (d_2) completion;
        StopJobCoroutine stopJobCoroutine = (StopJobCoroutine) create((v_2) scope, it);
        m_2 unit = m_2.a;
        stopJobCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CallMonitorJobService callMonitorJobService = this.service;
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        try {
            int jobSource = CallMonitorJobService.DEFAULT_JOB_SOURCE;
            long thisTime = System.currentTimeMillis();
            // The gap must be strictly greater than 5000 ms: with lastEventTime 10000, a stop at
            // 15000 is throttled and one at 15001 reschedules.
            if (thisTime - callMonitorJobService.lastEventTime > 5000) {
                // The time is recorded before the work, so the window restarts even if
                // unregistering or scheduling then fails.
                callMonitorJobService.lastEventTime = thisTime;
                CallReceiver callReceiver = callMonitorJobService.callReceiver;
                if (callReceiver != null) {
                    // The inner try lets the job still be rescheduled when unregistering fails,
                    // for example when the receiver is no longer registered.
                    try {
                        Log.e("AAAAAAAAAAAAA", "--onStopJob: unregistering CallReceiver.");
                        callMonitorJobService.unregisterReceiver(callReceiver);
                    } catch (Exception e) {
                        int logResult = Log.e("CallMonitorJobService", "Unregister error: " + e.getMessage());
                        new Integer(logResult);
                    }
                }
                JobSchedulerHelper.INSTANCE.scheduleBackgroundJob(callMonitorJobService.getApplicationContext());
                Log.e("AAAAAAAAAAAAA", "--onStopJob: Rescheduling job.");
            } else {
                Log.e("AAAAAAAAAAAAA", "--onStopJob: Throttling job reschedule.");
            }
        } catch (Exception e) {
            Log.e("CallMonitorJobService", "onStopJob error: " + e.getMessage());
        }
        return m_2.a;
    }
}
