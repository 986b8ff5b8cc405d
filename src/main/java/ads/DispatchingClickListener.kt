/*
 * Routes a click to one of many screen or dialog actions, chosen by an integer index fixed at
 * construction, so a single listener class can serve many views. The target is held as Any and
 * cast only inside onClick. Most branches close their target by finishing an activity (some first
 * report a canceled result) or by dismissing a dialog. Other branches open the full history
 * screen, request overlay permission, or build and show a prompt about the default dialer. Both
 * fields are read-only, so each listener instance repeats the same action on every click.
 */
package ads

import C2.b_2
import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.d_2
import app.blocker.BlockedNumbersFragment
import app.blocker.DefaultDialerClickListener
import app.dialer.ContactPickerDialogFragment as BottomSheetHelper
import app.callui.ButtonClickListener
import app.dialog.NativeAdDialog as InfoDialogFragment
import app.dialog.ItemListDialog as OptionsDialogFragment
import android.app.Dialog as PopupDialog
import app.adapters.RecentAdapter as RecentCallsAdapter
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScheduleActivity
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.helper.IncomingCallAlert
import com.torteren.call.dialer.contacts.helper.OverlayPermissionManager
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.overlay_info.OverlayInfoActivity
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity

// Shared click listener; the action index selects what happens for the given target.
class DispatchingClickListener(
    val target: Any,
    val action: Int,
) : View.OnClickListener {
    /**
     * The cast of target is chosen by action, so each index must be paired with its matching
     * target type or the click throws ClassCastException. Any index not listed falls to the
     * else branch.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> (target as FAQActivity).finish()
            1 -> OverlayPermissionManager(target as IntroOverlayPermissionActivity).requestOverlay()
            2 -> {
                val helper = target as BottomSheetHelper
                // The state is set on the behavior before the dialog is dismissed; the dismiss is
                // skipped when dialog is null.
                helper.behavior.state = 4
                helper.dialog?.dismiss()
            }
            // Nothing starts when callSettings is null; the Intent takes its context from
            // callSettings.activity.
            3 -> (target as RecentCallsAdapter).callSettings?.startActivity(
                Intent(
                    (target as RecentCallsAdapter).callSettings?.activity,
                    FullHistoryActivity::class.java
                )
            )
            4 -> (target as OverlayInfoActivity).finish()
            // Setting RESULT_CANCELED with an empty Intent before finishing means a caller that
            // started this screen for a result receives a cancel. Branches 6, 7 and else follow
            // the same pattern.
            5 -> {
                (target as AnnouncerDurationActivity).setResult(Activity.RESULT_CANCELED, Intent())
                (target as AnnouncerDurationActivity).finish()
            }
            6 -> {
                (target as AnnouncerLanguageActivity).setResult(Activity.RESULT_CANCELED, Intent())
                (target as AnnouncerLanguageActivity).finish()
            }
            7 -> {
                (target as AnnouncerNumberActivity).setResult(Activity.RESULT_CANCELED, Intent())
                (target as AnnouncerNumberActivity).finish()
            }
            8 -> (target as PrivacyPolicyActivity).finish()
            9 -> {
                val fragment = (target as BlockedNumbersFragment)
                // Fragment.getString needs an attached context, so a detached fragment returns
                // before any string is read.
                if (!fragment.isAdded) return
                // The builder is null when the fragment has no activity, which is why every later
                // step is guarded with pro != null or pro?.
                val pro = fragment.activity?.let { b_2(it, 2132017154) }
                if (pro != null) {
                    (pro.v as d_2).d = fragment.getString(R.string.default_dialer_title)
                }
                if (pro != null) {
                    (pro.v as d_2).f = fragment.getString(R.string.default_dialer_message)
                }
                // The set label is paired with DefaultDialerClickListener(fragment, 0), and the
                // not-now label is paired with ButtonClickListener(2).
                pro?.i(fragment.getString(R.string.default_dialer_set), DefaultDialerClickListener(fragment, 0))
                pro?.h(fragment.getString(R.string.default_dialer_not_now), ButtonClickListener(2))
                // isAdded is checked again before e() is called, so the prompt is not shown from a
                // fragment that is no longer attached.
                if (fragment.isAdded && pro != null) {
                    pro.e()
                }
            }
            // Unlike the other branches, this one also passes the clicked view on to the handler.
            14 -> IncomingCallAlert.handleClick(target as IncomingCallAlert, view)
            15 -> (target as CallBackgroundActivity).finish()
            16 -> (target as CallButtonsActivity).finish()
            17 -> (target as SpeedDialActivity).finish()
            18 -> (target as PopupDialog).dismiss()
            19 -> (target as OptionsDialogFragment).dismissNow()
            20 -> (target as InfoDialogFragment).dismiss()
            // This goes through the activity's own back handling instead of calling finish
            // directly, as its neighbours do.
            21 -> (target as FakeCallChooseRingtoneActivity).onBackPressed()
            else -> {
                (target as FakeCallScheduleActivity).setResult(Activity.RESULT_CANCELED, Intent())
                (target as FakeCallScheduleActivity).finish()
            }
        }
    }
}
