/*
 * Schedules a persisted, zero-latency job that runs CallMonitorJobService, after checking that
 * READ_PHONE_STATE is granted. scheduleBackgroundJob does this on a background coroutine using the
 * suspending hasPermission, while scheduleBackgroundJobOld runs the same steps on the calling
 * thread with FunctionHelper.hasPermission. Both use JOB_ID, so each call cancels a pending job
 * with that ID before scheduling a new one. Both also cancel every pending job of the app when
 * more than 50 are queued.
 */
package com.torteren.call.dialer.contacts.helper

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PersistableBundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.jeremyliao.liveeventbus.core.a_2
import com.torteren.call.dialer.contacts.services.CallMonitorJobService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object JobSchedulerHelper {


    /**
     * Used by both scheduling methods and by their cancel checks, so any other job in the app with
     * this ID would be cancelled or replaced by these calls.
     */
    private val JOB_ID = 1220 // Unique Job ID

    /**
     * Runs the check on the IO dispatcher and returns false for a null context, so callers treat a
     * missing context as a missing permission.
     */
    suspend fun hasPermission(context: Context?, permission: String): Boolean =
        withContext(Dispatchers.IO) {
            context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            } ?: false
        }


     fun  scheduleBackgroundJob(context: Context?){
        // The caller returns at once and the outcome is only logged. Any exception inside the
        // block is caught below and never reaches the caller. Each call creates a new scope, so
        // nothing cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val hasPermission = hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                if (!hasPermission) {
                    Log.e("JobSchedulerHelper", "Permission not granted.")
                    return@launch
                }

                // A null context never gets here, because hasPermission already returned false for
                // it. The safe cast also returns early if the service is not a JobScheduler.
                val jobScheduler = context?.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
                    ?: return@launch

                val builder = JobInfo.Builder(
                    JOB_ID,
                    ComponentName(context, CallMonitorJobService::class.java)
                )
                    .setPersisted(true)
                    .setMinimumLatency(0)

                // Only on API 26 and above is the builder passed to a_2.q, and this happens before
                // the extras are set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) a_2.q(builder)

                val bundle = PersistableBundle()
                bundle.putInt("job_scheduler_source", 1)
                builder.setExtras(bundle)

                // Ensure not too many jobs are scheduled
                if (jobScheduler.allPendingJobs.size > 50) {
                    jobScheduler.allPendingJobs.forEach { Log.e("AAAAAAAAAAAAA", "Pending job: $it") }
                    jobScheduler.cancelAll()
                    Log.e("AAAAAAAAAAAAA", "Too many pending jobs. All jobs canceled.")
                }

                // Cancel existing job with same ID
                if (jobScheduler.getPendingJob(JOB_ID) != null) {
                    jobScheduler.cancel(JOB_ID)
                    Log.e("AAAAAAAAAAAAA", "Existing job with ID $JOB_ID canceled.")
                }

                val result = jobScheduler.schedule(builder.build())
                // 1 is the value of JobScheduler.RESULT_SUCCESS. Any other code, such as
                // RESULT_FAILURE (0), goes to the else branch.
                if (result == 1) {
                    Log.e("AAAAAAAAAAAAA", "Job scheduled successfully!")
                } else {
                    Log.e("AAAAAAAAAAAAA", "Failed to schedule job. Result code: $result")
                }
            } catch (e: Exception) {
                Log.e("JobSchedulerHelper", "Failed to schedule job: ${e.message}")
            }
        }
    }
    /**
     * Follows the same steps as scheduleBackgroundJob, but runs synchronously on the caller's
     * thread with no catch, so exceptions from the scheduler reach the caller.
     */
    fun scheduleBackgroundJobOld(context: Context?) {
        Log.e(
            "AAAAAAAAAAAAA",
            "Attempting to schedule a job. Permission granted: ${
                FunctionHelper.hasPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                )
            }"
        )
        if (!FunctionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            Log.e(
                "AAAAAAAAAAAAA",
                "READ_PHONE_STATE permission not granted. Job scheduling aborted."
            )
            return
        }

        // If the permission check passed with a null context, it ends here and is logged as a
        // missing service.
        val jobScheduler = context?.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
        if (jobScheduler == null) {
            Log.e("AAAAAAAAAAAAA", "JobScheduler service is not available.")
            return
        }

        val bundle = PersistableBundle()
        bundle.putInt("job_scheduler_source", 1)
        val jobInfo = JobInfo.Builder(
            JOB_ID,
            ComponentName(context, CallMonitorJobService::class.java)
        )
            .setExtras(bundle)
            .setPersisted(true)
            .setMinimumLatency(0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) a_2.q(jobInfo)

        // Ensure not too many jobs are scheduled
        if (jobScheduler.allPendingJobs.size > 50) {
            jobScheduler.allPendingJobs.forEach {
                Log.e("AAAAAAAAAAAAA", "Pending job: $it")
            }
            jobScheduler.cancelAll()
            Log.e("AAAAAAAAAAAAA", "Too many pending jobs. All jobs canceled.")
        }

        // Cancel existing job with the same ID
        if (jobScheduler.getPendingJob(JOB_ID) != null) {
            jobScheduler.cancel(JOB_ID)
            Log.e("AAAAAAAAAAAAA", "Existing job with ID $JOB_ID canceled.")
        }

        // Schedule the job
        val result = jobScheduler.schedule(jobInfo.build())
        if (result == JobScheduler.RESULT_SUCCESS) {
            Log.e("AAAAAAAAAAAAA", "Job scheduled successfully!")
        } else {
            Log.e("AAAAAAAAAAAAA", "Failed to schedule job. Result code: $result")
        }
    }


}
