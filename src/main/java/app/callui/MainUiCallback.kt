/*
 * Serves as a one-argument callback for MainActivity, where mType decides what the argument is and
 * how it is handled. Type 0 takes a missed-call count and updates the badge. Types 1 and 2 take
 * AppUpdateInfo: type 1 starts an update flow with update type 0 after registering the activity's
 * listener, and type 2 shows a snackbar for install status 11 and starts an update flow of type 1
 * for availability 3. Any other type takes an internet flag and hands it to a coroutine on the
 * main thread. A wrong argument type for the chosen mType throws at the cast.
 */
package app.callui

import android.content.IntentSender
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainUiCallback(
    @JvmField val mActivity: MainActivity,
    @JvmField val mType: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {

        when (mType) {

            0 -> {
                // Example counts: 0 or below hides the panel and clears the text, 5 shows "5", and
                // 150 shows the max_num_99 string.
                val misssed = p1 as Int
                if (misssed >= 1) {
                    if (misssed > 99) {
                        mActivity.binding.panelOne.visibility = View.VISIBLE
                        mActivity.binding.labelSix.visibility = View.VISIBLE
                        mActivity.binding.labelSix.text = mActivity.getString(R.string.max_num_99)

                    } else {
                        mActivity.binding.panelOne.visibility = View.VISIBLE
                        mActivity.binding.labelSix.visibility = View.VISIBLE
                        mActivity.binding.labelSix.text = misssed.toString()
                    }
                } else {
                    mActivity.binding.panelOne.visibility = View.GONE
                    mActivity.binding.labelSix.visibility = View.GONE
                    mActivity.binding.labelSix.text = ""

                }

            }

            1 -> {
                // A nullable cast, so a null result leaves everything unchanged.
                val _result = p1 as AppUpdateInfo?
                try {


                    if (_result != null) {
                        when (_result.updateAvailability()) {
                            2 -> {

                                // Only update type 0 is started here.
                                var isFlexibleUpdateAllowed = false
                                // The flow starts only for availability 2, and only when update
                                // type 0 is allowed.
                                if (_result.isUpdateTypeAllowed(0)) {
                                    isFlexibleUpdateAllowed = true
                                }

                                if (isFlexibleUpdateAllowed) {
                                    // If the lazy value is null, no listener is registered and no
                                    // flow starts. Otherwise the listener is registered before the
                                    // flow starts.
                                    val listener = mActivity.reviewManagerLazy.value
                                    if (listener != null) {
                                        mActivity.appUpdateManager?.registerListener(listener)
                                        if (mActivity.appUpdateManager != null) {

                                            // Uses request code 0 and allows asset pack deletion;
                                            // a SendIntentException from starting the flow is
                                            // caught and printed.
                                            mActivity.appUpdateManager!!.startUpdateFlowForResult(
                                                _result,
                                                mActivity,
                                                AppUpdateOptions.newBuilder(0).setAllowAssetPackDeletion(true).build(), 0
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            }

            2 -> {
                // A non-null cast, so unlike type 1 a null argument throws here.
                val result = p1 as AppUpdateInfo
                // The snackbar check runs first and does not depend on the availability check
                // below, so both can happen for one result.
                if (result.installStatus() == 11) {
                    mActivity.showPermissionSnackbar()
                }


                try {

                    when (result.updateAvailability()) {
                        3 -> {

                            if (mActivity.appUpdateManager != null) {
                                // Unlike type 1, no listener is registered first, and any
                                // exception is caught, not only SendIntentException.
                                mActivity.appUpdateManager!!.startUpdateFlowForResult(
                                    result,
                                    mActivity,
                                    AppUpdateOptions.newBuilder(1).setAllowAssetPackDeletion(false).build(), 0
                                )
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            else -> {

                val isInternet = p1 as Boolean
                // The work runs on Dispatchers.Main inside the activity's lifecycleScope, so it is
                // cancelled when the activity is destroyed.
                mActivity.lifecycleScope.launch(Dispatchers.Main, block = { updateToggleVisibility(isInternet, mActivity) })
            }
        }

    }


}
