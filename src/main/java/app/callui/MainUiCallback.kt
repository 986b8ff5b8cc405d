package app.callui

import android.content.IntentSender
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.e_2
import com.google.android.play.core.appupdate.m_2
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
                val _result = p1 as com.google.android.play.core.appupdate.a_2?
                try {


                    if (_result != null) {
                        when (_result.a) {
                            2 -> {

                                // Only update type 0 is started here.
                                var isFlexibleUpdateAllowed = false
                                if (_result.f != null) {
                                    isFlexibleUpdateAllowed = true
                                }

                                if (isFlexibleUpdateAllowed) {
                                    val listener = mActivity.reviewManagerLazy.value
                                    if (listener != null) {
                                        mActivity.appUpdateManager?.b(listener)
                                        if (mActivity.appUpdateManager != null) {

                                            e_2.c(
                                                _result,
                                                mActivity,
                                                m_2(0, true)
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
                val result = p1 as com.google.android.play.core.appupdate.a_2
                if (result.b == 11) {
                    mActivity.showPermissionSnackbar()
                }


                try {

                    when (result.a) {
                        3 -> {

                            if (mActivity.appUpdateManager != null) {
                                com.google.android.play.core.appupdate.e_2.c(
                                    result,
                                    mActivity,
                                    m_2(1, false)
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
                mActivity.lifecycleScope.launch(Dispatchers.Main, block = ToggleVisibilityUpdater(isInternet, mActivity, null))
            }
        }

    }


}
