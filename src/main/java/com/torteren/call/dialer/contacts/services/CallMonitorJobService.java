/*
 * JobScheduler service that registers a CallReceiver for PHONE_STATE broadcasts when a job's
 * extras carry job_scheduler_source 1 and keeps that job running; any other job is finished at
 * once. Stopping the job launches StopJobCoroutine in the service's IO-backed scope, and
 * destroying the service launches ServiceDestroyCoroutine in GlobalScope. When the app's task is
 * removed, JobSchedulerHelper schedules the background job again, so the flow restarts from
 * onStartJob.
 */
package com.torteren.call.dialer.contacts.services;

import a6.y_2;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.call.service.ServiceDestroyCoroutine;
import app.call.service.StopJobCoroutine;

import com.torteren.call.dialer.contacts.broadcasts.CallReceiver;
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

@SuppressLint({"SpecifyJobSchedulerIdRange"})
public final class CallMonitorJobService extends JobService {
    // Fallback used when the job has no extras or no job_scheduler_source key, and it never passes
    // the source-1 check.
    public static final int DEFAULT_JOB_SOURCE = 0;

    // Built in the constructor from a fresh root job combined with the IO dispatcher; onStopJob
    // launches its coroutine here.
    public final CoroutineScope scope;
    // Public and set only in onStartJob, so it stays null unless a source-1 job has started.
    public CallReceiver callReceiver;
    public long lastEventTime;

    public CallMonitorJobService() {
        CompletableJob root = y_2.c();
        CoroutineDispatcher default_ = Dispatchers.getDefault();
        this.scope = y_2.b(root.plus(Dispatchers.getIO()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.e("CallMonitorJobService", "--onDestroy");
        CoroutineDispatcher default_ = Dispatchers.getDefault();
        // Runs outside the service's own scope so the cleanup outlives it
        y_2.p(GlobalScope.INSTANCE, Dispatchers.getIO(), new ServiceDestroyCoroutine(this, null), 2);
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        // For example, extras holding job_scheduler_source=1 give 1, while null params or extras
        // without the key leave 0.
        int jobSource = DEFAULT_JOB_SOURCE;
        if (params != null && params.getExtras() != null) {
            jobSource = params.getExtras().getInt("job_scheduler_source", DEFAULT_JOB_SOURCE);
        }

        Log.e("AAAAAAAAAAAAA", "onStartJob: Job started with source: " + jobSource);

        // Only jobs scheduled with source 1 register the call receiver
        if (params != null && params.getExtras() != null && jobSource == 1) {
            callReceiver = new CallReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.setPriority(999);

            // A registration failure is only logged and the method still returns true, so the job
            // keeps running without a receiver.
            try {
                Log.e("AAAAAAAAAAAAA", "onCreate: Registering CallReceiver");

                if (callReceiver == null) {
                    callReceiver = new CallReceiver();
                }
                registerReceiver(callReceiver, intentFilter);

            } catch (Exception e) {
                Log.e("AAAAAAAAAAAAA", "Error while registering CallReceiver: " + e.getMessage());
            }
            // True tells JobScheduler that work continues after this method returns, so the job
            // stays active until jobFinished is called or the system stops it.
            return true;
        } else {
            Log.e("AAAAAAAAAAAAA", "onStartJob: Invalid job source or extras.");
            // Passing false tells the scheduler not to reschedule, so a rejected job is not
            // retried.
            jobFinished(params, false);
            return false;
        }
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Runs the stop work in the service scope; returning true then asks JobScheduler to
        // reschedule the job.
        y_2.p(this.scope, null, new StopJobCoroutine(this, null), 3);
        return true;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        Log.e("AAAAAAAAAAAAA", "--onTaskRemoved");
        // Uses the application context rather than the service itself to put the background job
        // back on the schedule after the task is removed.
        JobSchedulerHelper.INSTANCE.scheduleBackgroundJob(getApplicationContext());
    }
}
