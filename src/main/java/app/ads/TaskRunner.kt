package app.ads

import android.content.Context
import android.content.Intent


import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader
import com.torteren.call.dialer.contacts.helper.FunctionHelper



/**
 * Runs one of several deferred tasks; [action] selects which one and how
 * [first], [second] and [third] are read.
 */
class TaskRunner(val first: Any, val second: Any, val third: Any, val action: Int) :
    Runnable {
    /**
     * Each branch casts first, second and third to the types its action expects, so a mismatched
     * triple throws ClassCastException before any work is done.
     */
    override fun run() {
        when (action) {
            6 -> {
                val asyncContactNameLoader = first as AsyncContactNameLoader
                val phoneNumber = second as String
                val imageCallback = third as AsyncContactNameLoader.ImageCallback
                asyncContactNameLoader.loadDrawableForContact(phoneNumber, imageCallback)
            }

            else -> {
                // Any action other than 6 lands here.
                val it = first as Context
                val phoneNumber = second as String
                val callback = third as Function1<*, *>
                FunctionHelper.deliverContactNameOnMainThread(it,phoneNumber,callback)
            }
        }
    }

}
