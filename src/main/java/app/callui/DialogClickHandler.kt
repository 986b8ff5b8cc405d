/*
 * Serves as one dialog button listener for several screens, with mType choosing both the action
 * and the class that mContext is cast to. Type 0 requests the dialer permissions for MainActivity,
 * using BillingAndPermissionCallback for the explanation, settings and result steps. Type 1 clears
 * the call log from RecentCallsFragment, type 2 closes AnnouncerLanguageActivity, and type 4
 * rejects the ringing call with the reply message at the clicked index. Type 3 and every other
 * value write the screen's phone number to the blocked-number provider, delete the row that comes
 * back, and then set a label. If mContext and mType don't match, the cast throws
 * ClassCastException.
 */
package app.callui

import android.content.ContentValues
import android.content.DialogInterface
import android.os.Build
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.calllog.RecentCallsFragment
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.helper.CallHelper
import com.torteren.call.dialer.contacts.main.MainActivity
import java.util.ArrayList

/**
 * mContext has no fixed type: it must be the object that the chosen mType casts it to, such as the
 * reply list for type 4.
 */
class DialogClickHandler(
    @JvmField val mContext: Any,
    @JvmField val mType: Int,
) : DialogInterface.OnClickListener {

    // The activity argument is not used; the list holds the reply messages.
    constructor(list: ArrayList<*>, activity: CallscreenActivity) : this(list, 4)

    override fun onClick(p0: DialogInterface?, p1: Int) {

        when (mType) {
            0 -> {
                val mActivity = mContext as MainActivity
                p0!!.dismiss()
                // The list grows with the SDK level: API 33 and up adds POST_NOTIFICATIONS, and
                // API 26 and up adds READ_PHONE_NUMBERS. For example, a device on API 30 is asked
                // for seven permissions and one on API 24 for six.
                val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    listOf(
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.READ_PHONE_NUMBERS",
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_CONTACTS",
                        "android.permission.READ_CALL_LOG",
                        "android.permission.WRITE_CALL_LOG",
                        "android.permission.POST_NOTIFICATIONS"
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    listOf(
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.READ_PHONE_NUMBERS",
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_CONTACTS",
                        "android.permission.READ_CALL_LOG",
                        "android.permission.WRITE_CALL_LOG"
                    )
                } else {
                    listOf(
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_CONTACTS",
                        "android.permission.READ_CALL_LOG",
                        "android.permission.WRITE_CALL_LOG"
                    )
                }
                val request = com.google.android.play.core.appupdate.b_2.F(mActivity).permissions(requiredPermissions)
                // Three separate callback instances are created, but each holds only the same
                // activity, so they act on shared activity state and on nothing else.
                request.explainReasonCallback = BillingAndPermissionCallback(mActivity)
                request.forwardToSettingsCallback = BillingAndPermissionCallback(mActivity)
                request.request(BillingAndPermissionCallback(mActivity))
            }

            1 -> {
                val mActivity = mContext as RecentCallsFragment

                try {

                    // Any result other than 0, the granted value, shows the warning toast and
                    // deletes nothing.
                    if (ContextCompat.checkSelfPermission(
                            mActivity.requireActivity(),
                            "android.permission.WRITE_CALL_LOG"
                        ) != 0
                    ) {
                        Toast.makeText(
                            mActivity.activity,
                            mActivity.activity?.getString(R.string.permission_call_log_warne),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Null selection arguments delete every call-log row; if the fragment has
                        // no activity, the safe calls make this do nothing.
                        mActivity.activity?.contentResolver?.delete(
                            CallLog.Calls.CONTENT_URI, null, null
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2 -> {
                val mActivity = mContext as AnnouncerLanguageActivity
                p0!!.dismiss()
                mActivity.finish()
            }

            3 -> {
                val mActivity = mContext as CallInfoActivity
                // The number is inserted and the returned row is then deleted; if insert returns
                // null, nothing is deleted, but the title still changes to the unblock text.
                val blockedNumber = ContentValues()
                blockedNumber.put(
                    BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                    mActivity.phoneNumber
                )

                val uri = mActivity.contentResolver?.insert(
                    BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    blockedNumber
                )
                if (uri != null) {
                    mActivity.contentResolver.delete(uri, null, null)
                }

                mActivity.binding.titleText.setText(
                    mActivity.getString(
                        R.string.unblockString
                    )
                )
            }

            4 -> {
                // p1 is the index of the clicked list item, so an index outside the reply list
                // throws; a null entry skips the call.
                val call = (mContext as ArrayList<*>)[p1] as String?
                if (call != null)  CallHelper.cancelCall(
                    CallHelper.getRingingCall(
                        CallscreenActivity.fetchAllCalls()
                    ), true, call
                )
            }

            else -> {
                // This branch handles every mType other than 0 to 4, and does the same provider
                // steps as type 3 for ContactDetailActivity.
                val mActivity = mContext as ContactDetailActivity
                val blockedNumber = ContentValues()
                blockedNumber.put(
                    BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                    mActivity.phoneNumber
                )

                val uri = mActivity.contentResolver?.insert(
                    BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    blockedNumber
                )
                if (uri != null) {
                    mActivity.contentResolver.delete(uri, null, null)
                }
                mActivity.binding.labelFour.setText(
                    mActivity.getString(
                        R.string.unblockString
                    )
                )
            }


        }

    }

}
