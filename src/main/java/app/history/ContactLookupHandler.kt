/*
 * Opens ContactDetailActivity with a slide transition once an asynchronous contact lookup
 * finishes. Results are acted on only for token 3, where the cookie must be the phone number as a
 * String. onQueryComplete passes the first row's lookup key when the query matched a contact, or
 * the raw number when it returned no rows, and sets needToShowRecent to true in both cases. The
 * constructor sets mode, which only decides whether the activity is used directly or cast to
 * FragmentActivity; both paths send the same extras.
 */
package app.history

import android.app.Activity
import android.content.AsyncQueryHandler
import android.content.Intent
import android.database.Cursor
import androidx.fragment.app.FragmentActivity
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity

internal class ContactLookupHandler : AsyncQueryHandler {
    private val mode: Int
    val activity: Activity

    constructor(activity: Activity) : super(activity.contentResolver) {
        this.mode = 0
        this.activity = activity
    }

    /**
     * Kotlin picks this more specific overload whenever the argument's static type is
     * FragmentActivity, so those callers get mode 1.
     */
    constructor(activity: FragmentActivity) : super(activity.contentResolver) {
        this.mode = 1
        this.activity = activity
    }


    /**
     * A null cursor or any token other than 3 is ignored, and the cursor is closed only on the
     * token 3 path.
     */
    override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
        when (this.mode) {
            0 -> {
                if (cursor != null) {
                    if (token == 3) {
                        val cameFromCallLog = true
                        // moveToFirst fails on an empty cursor, meaning no contact matched, so the
                        // detail screen gets the number instead of a lookup key.
                        if (!cursor.moveToFirst()) {
                            val intent = Intent(
                                activity,
                                ContactDetailActivity::class.java
                            )
                            intent.putExtra(
                                "mobile_number",
                                cookie as String
                            )
                            intent.putExtra("needToShowRecent", cameFromCallLog)
                            activity.startActivity(intent)
                            // overridePendingTransition has to follow startActivity so that it
                            // applies to this launch.
                            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_out_left)
                            cursor.close()
                        } else {
                            val intent = Intent(
                                activity,
                                ContactDetailActivity::class.java
                            )
                            intent.putExtra(
                                "lookupkey",
                                cursor.getString(cursor.getColumnIndex("lookup"))
                            )
                            intent.putExtra("needToShowRecent", cameFromCallLog)
                            activity.startActivity(intent)
                            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_out_left)
                            cursor.close()
                        }
                    }
                }
            }
            else -> {
                // The cast holds because mode 1 is set only by the FragmentActivity constructor,
                // which stores that same object.
                val fragmentActivity = activity as FragmentActivity
                if (cursor != null) {
                    if (token == 3) {
                        if (!cursor.moveToFirst()) {
                            val intent = Intent(fragmentActivity, ContactDetailActivity::class.java)
                            intent.putExtra("mobile_number", cookie as String)
                            intent.putExtra("needToShowRecent", true)
                            fragmentActivity.startActivity(intent)
                            fragmentActivity.overridePendingTransition(
                                R.anim.slide_right_in,
                                R.anim.slide_out_left
                            )
                            cursor.close()
                        } else {
                            val intent = Intent(
                                fragmentActivity,
                                ContactDetailActivity::class.java
                            )
                            intent.putExtra(
                                "lookupkey",
                                cursor.getString(cursor.getColumnIndex("lookup"))
                            )
                            intent.putExtra("needToShowRecent", true)
                            fragmentActivity.startActivity(intent)
                            fragmentActivity.overridePendingTransition(
                                R.anim.slide_right_in,
                                R.anim.slide_out_left
                            )
                            cursor.close()
                        }
                    }
                }
            }
        }
    }
}
