/*
 * Marks one phone-data row as super primary from a queued work intent; any exception is printed
 * rather than failing the job.
 */
package com.torteren.call.dialer.contacts.services

import android.content.Intent
import androidx.core.app.JobIntentService
import com.torteren.call.dialer.contacts.helper.FunctionHelper

class ContactUpdateService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        try {
            // When the extra is missing, -1 is passed on unchanged rather than being filtered out
            // here.
            FunctionHelper.setSuperPrimary(this, intent.getLongExtra("phone_number_data_id", -1L))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
