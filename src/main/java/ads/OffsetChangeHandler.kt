/*
 * Shows or hides header views on many activity and fragment screens as their AppBarLayout scrolls,
 * using one OnOffsetChangedListener. The integer kind picks a branch and the concrete type that
 * host is cast to. Most branches compare the size of the offset with totalScrollRange, then switch
 * a title or message view, a divider-like view and often the toolbar background between two
 * states. The contact-detail branch works differently: it derives a ratio from the app bar's y
 * position and swaps between large and small avatar, initials and text views, using the host's
 * photoUri and contactName. No state is kept between callbacks, so each call sets every view its
 * branch manages. If host is not the type its kind expects, the cast throws ClassCastException on
 * the first scroll callback.
 */
package ads

import android.graphics.drawable.ColorDrawable
import android.view.View
import app.call.info.FavoritesFragment
import app.calllog.RecentCallsFragment
import app.contacts.ContactListFragment
import ads2.DialerSetupFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.contact_screen.ContactActivity
import com.torteren.call.dialer.contacts.dialer_setting.DialerSettingActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScheduleActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.setting.SettingActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener as d_2
import kotlin.math.abs

/**
 * App bar offset listener shared by many screens; [kind] selects the screen [host] is,
 * and the collapsed-toolbar title, divider and toolbar colour are toggled accordingly.
 */
class OffsetChangeHandler(
    val host: Any,
    val kind: Int
) : d_2 {
    /**
     * AppBarLayout calls this whenever its offset changes. verticalOffset runs from 0 at full
     * expansion down to -totalScrollRange at full collapse. The when matches kind against
     * constants listed out of numeric order; each value matches exactly one case, so the order has
     * no effect. Any value without its own case, such as 28 or a negative number, falls through to
     * the last branch.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if host is not a FAQActivity. Every branch
                // below casts host in the same way, so kind and host must be paired correctly.
                val activity = host as FAQActivity
                // This flag is true only when the bar has scrolled its whole range. With
                // totalScrollRange 300, an offset of -300 gives 300 - 300 = 0 (true), while -120
                // gives 180 (false). It therefore holds at full collapse, not at verticalOffset 0.
                // A bar whose totalScrollRange is 0 reports offset 0, so it counts as true from
                // the first callback.
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                // At full scroll, binding members g and h become visible and the toolbar gets the
                // toolbar_expanded colour. Every other offset hides both and makes the toolbar
                // transparent.
                if (isFullyExpanded) {
                    (activity.binding.g as MaterialTextView).visibility = View.VISIBLE
                    (activity.binding.h as View).visibility = View.VISIBLE
                    (activity.binding.f as MaterialToolbar).background = ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    (activity.binding.g as MaterialTextView).visibility = View.GONE
                    (activity.binding.h as View).visibility = View.GONE
                    (activity.binding.f as MaterialToolbar).background = ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Uses the same full-range test as the FAQ branch. Here it drives titleText, spacer
            // and the toolbar background of FlashSettingActivity.
            1 -> {
                // The cast is checked on every callback, not once, so a wrong pairing fails as
                // soon as the bar moves.
                val activity = host as FlashSettingActivity
                // Partial scrolls, not just full expansion, land in the else path. Only the exact
                // end of the range shows the title.
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.spacer.visibility = View.VISIBLE
                    // A new ColorDrawable is assigned on every callback in this state. The toolbar
                    // colour is therefore reset to toolbar_expanded whatever it held before.
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    // GONE rather than INVISIBLE lets these views give up their layout space while
                    // the bar is not at full scroll.
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.spacer.visibility = View.GONE
                    // The transparent resource replaces the toolbar background entirely; it is not
                    // layered over the earlier drawable.
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Follows the same pattern as the other toolbar branches, but the views toggled are
            // messageText and overlayView of FakeCallCallerDetailActivity.
            24 -> {
                val activity = host as FakeCallCallerDetailActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.messageText.visibility = View.VISIBLE
                    activity.binding.overlayView.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.messageText.visibility = View.GONE
                    activity.binding.overlayView.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // This branch toggles g and h only. It never touches the toolbar background, which
            // keeps whatever colour it had.
            25 -> {
                val activity = host as FakeCallChooseRingtoneActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    (activity.binding.g as MaterialTextView).visibility = View.VISIBLE
                    (activity.binding.h as View).visibility = View.VISIBLE
                } else {
                    (activity.binding.g as MaterialTextView).visibility = View.GONE
                    (activity.binding.h as View).visibility = View.GONE
                }
            }
            // Toggles toolbarTitle and dividerView along with the toolbar background.
            26 -> {
                val activity = host as FakeCallRingtoneActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.toolbarTitle.visibility = View.VISIBLE
                    activity.binding.dividerView.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.toolbarTitle.visibility = View.GONE
                    activity.binding.dividerView.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Here the flag is computed before any cast, so the cast inside each arm is what fails
            // on a wrong host type.
            27 -> {
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    (host as FakeCallScheduleActivity).binding.titleText.visibility = View.VISIBLE
                    // After the cast on the line above, host (a val) is smart-cast to
                    // FakeCallScheduleActivity, so host.binding compiles without repeating the
                    // cast.
                    host.binding.divider.visibility = View.VISIBLE
                    // Resolves the colour through host.applicationContext, which relies on the
                    // same smart cast.
                    host.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(host.applicationContext, R.color.toolbar_expanded))
                } else {
                    (host as FakeCallScheduleActivity).binding.titleText.visibility = View.GONE
                    // The else arm repeats the cast because smart casts do not carry across
                    // branches of the if.
                    host.binding.divider.visibility = View.GONE
                    host.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(host.applicationContext, R.color.transparent))
                }
            }
            // Only the divider-like view changes here. The toolbar keeps its colour and no title
            // is toggled.
            2 -> {
                val activity = host as FullHistoryActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                // The if/else is used as a statement. Each arm assigns the whole visibility, so
                // the view never keeps its earlier state.
                if (isFullyExpanded) activity.binding.dividerView.visibility = View.VISIBLE else activity.binding.dividerView.visibility =
                    View.GONE
            }
            // The host here is a fragment, so the view is reached through the fragment's binding
            // rather than an activity's.
            3 -> {
                val fragment = host as ContactListFragment
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                // Only titleText is toggled; no divider or toolbar colour changes on this screen.
                if (isFullyExpanded) fragment.binding.titleText.visibility = View.VISIBLE else fragment.binding.titleText.visibility =
                    View.GONE
            }
            // Toggles titleText and divider together, so both always share one visibility.
            4 -> {
                val fragment = host as FavoritesFragment
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    fragment.binding.titleText.visibility = View.VISIBLE
                    fragment.binding.divider.visibility = View.VISIBLE
                } else {
                    fragment.binding.titleText.visibility = View.GONE
                    fragment.binding.divider.visibility = View.GONE
                }
            }
            // The view toggled is recentPermissionTitle; nothing else on the screen reacts to the
            // offset.
            5 -> {
                val fragment = host as RecentCallsFragment
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) fragment.binding.recentPermissionTitle.visibility = View.VISIBLE else fragment.binding.recentPermissionTitle.visibility =
                    View.GONE
            }
            // This fragment branch sets the toolbar colour with setBackgroundColor. It resolves
            // the colour through the toolbar's own context rather than an application context.
            6 -> {
                val fragment = host as DialerSetupFragment
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    fragment.binding.titleText.visibility = View.VISIBLE
                    fragment.binding.divider.visibility = View.VISIBLE
                    // setBackgroundColor applies the resolved colour int directly instead of
                    // assigning a new ColorDrawable as the activity branches do.
                    fragment.binding.toolbar.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.binding.toolbar.context,
                            R.color.toolbar_expanded
                        )
                    )
                } else {
                    // The transparent colour is resolved the same way, through the toolbar's
                    // context.
                    fragment.binding.titleText.visibility = View.GONE
                    fragment.binding.divider.visibility = View.GONE
                    fragment.binding.toolbar.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.binding.toolbar.context,
                            R.color.transparent
                        )
                    )
                }
            }
            // Same three-part toggle (titleText, divider, toolbar colour) as the other announcer
            // screens.
            7 -> {
                val activity = host as AnnouncerDurationActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // The same toggle, but for AnnouncerLanguageActivity. Only the host type differs from
            // the duration branch.
            8 -> {
                val activity = host as AnnouncerLanguageActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // The same toggle for AnnouncerNumberActivity.
            9 -> {
                val activity = host as AnnouncerNumberActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // The same toggle for AnnouncerSettingActivity.
            10 -> {
                val activity = host as AnnouncerSettingActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Binding members f and g are toggled together; no toolbar colour is set here.
            11 -> {
                val activity = host as PrivacyPolicyActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    (activity.binding.f as View).visibility = View.VISIBLE
                    (activity.binding.g as View).visibility = View.VISIBLE
                } else {
                    (activity.binding.f as View).visibility = View.GONE
                    (activity.binding.g as View).visibility = View.GONE
                }
            }
            // Uses the titleText/divider/toolbar pattern on ProActivity.
            12 -> {
                val activity = host as ProActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Uses toolbarTitle and dividerView, as the call-buttons and fake-call ringtone
            // branches do.
            13 -> {
                val activity = host as BlockerActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.toolbarTitle.visibility = View.VISIBLE
                    activity.binding.dividerView.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.toolbarTitle.visibility = View.GONE
                    activity.binding.dividerView.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Uses the titleText/divider/toolbar pattern on QuickMessageActivity.
            14 -> {
                val activity = host as QuickMessageActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Toggles messageText and overlayView, matching the fake-call caller-detail branch.
            15 -> {
                val activity = host as RingtoneActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.messageText.visibility = View.VISIBLE
                    activity.binding.overlayView.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.messageText.visibility = View.GONE
                    activity.binding.overlayView.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Toggles the single binding member v; no title, divider or toolbar colour changes
            // here.
            16 -> {
                val activity = host as CallBackgroundActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) (activity.binding.v as View).visibility = View.VISIBLE else (activity.binding.v as View).visibility =
                    View.GONE
            }
            // Uses the titleText/divider/toolbar pattern on SettingActivity.
            17 -> {
                val activity = host as SettingActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Uses the toolbarTitle/dividerView/toolbar pattern on CallButtonsActivity.
            18 -> {
                val activity = host as CallButtonsActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.toolbarTitle.visibility = View.VISIBLE
                    activity.binding.dividerView.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.toolbarTitle.visibility = View.GONE
                    activity.binding.dividerView.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Uses the titleText/divider/toolbar pattern on SpeedDialActivity.
            19 -> {
                val activity = host as SpeedDialActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Toggles spacerView, not a divider, alongside titleText and the toolbar colour.
            20 -> {
                val activity = host as ChangeModeActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.spacerView.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.spacerView.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            // Unlike every other branch, this one ignores verticalOffset and uses the app bar's y
            // position.
            21 -> {
                val activity = host as ContactDetailActivity
                // appBarLayout.y is a Float, so this is floating-point division. With
                // totalScrollRange 400, y = -400 gives -1 + 1 = 0, and y = -200 gives 0.5. The
                // equality test below needs y to equal exactly -totalScrollRange. With
                // totalScrollRange 0 the quotient is NaN or infinite and never 0, so the large
                // layout is used.
                val percentage = appBarLayout.y / appBarLayout.totalScrollRange + 1.0f
                // App bar fully collapsed: show the small header, otherwise the large one
                if (percentage == 0.0f) {
                    // The large-header views are hidden and subtitleText is shown before choosing
                    // between the small avatar and small initials.
                    activity.binding.largeAvatarView.visibility = View.GONE
                    activity.binding.largeInitialsView.visibility = View.GONE
                    activity.binding.detailText.visibility = View.GONE
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.subtitleText.visibility = View.VISIBLE

                    // Initials are used only when photoUri is null or empty and extractInitials
                    // returns a non-empty value. A present photoUri, or no initials, falls through
                    // to the small avatar.
                    val photoUri = activity.photoUri
                    if (photoUri.isNullOrEmpty()) {
                        val initials = FunctionHelper.extractInitials(activity.contactName)
                        if (!initials.isNullOrEmpty()) {
                            activity.binding.smallAvatarView.visibility = View.GONE
                            activity.binding.smallInitialsView.visibility = View.VISIBLE
                            activity.binding.noteText.visibility = View.VISIBLE
                            // This return leaves onOffsetChanged entirely. It skips the avatar
                            // lines below, and since this is the last work for kind 21, nothing
                            // else is skipped.
                            return
                        }
                    }

                    // The small avatar is shown when a photo URI exists or when no initials could
                    // be extracted.
                    activity.binding.smallAvatarView.visibility = View.VISIBLE
                    activity.binding.smallInitialsView.visibility = View.GONE
                    activity.binding.noteText.visibility = View.GONE
                } else {
                    // In the large layout, all small-header views and subtitleText are hidden and
                    // titleText is shown.
                    activity.binding.smallAvatarView.visibility = View.GONE
                    activity.binding.smallInitialsView.visibility = View.GONE
                    activity.binding.noteText.visibility = View.GONE
                    activity.binding.subtitleText.visibility = View.GONE
                    activity.binding.titleText.visibility = View.VISIBLE

                    // The same photo/initials decision as the collapsed path, here applied to the
                    // large avatar, large initials and detailText.
                    val photoUri = activity.photoUri
                    if (photoUri.isNullOrEmpty()) {
                        val initials = FunctionHelper.extractInitials(activity.contactName)
                        if (!initials.isNullOrEmpty()) {
                            activity.binding.largeAvatarView.visibility = View.GONE
                            activity.binding.largeInitialsView.visibility = View.VISIBLE
                            activity.binding.detailText.visibility = View.VISIBLE
                            // This return likewise skips only the large-avatar fallback below.
                            return
                        }
                    }

                    // The large avatar is shown when a photo URI exists or initials come back null
                    // or empty.
                    activity.binding.largeAvatarView.visibility = View.VISIBLE
                    activity.binding.largeInitialsView.visibility = View.GONE
                    activity.binding.detailText.visibility = View.GONE
                }
            }
            // Only toolbarTitle reacts; the toolbar colour is left unchanged.
            22 -> {
                val activity = host as ContactActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) activity.binding.toolbarTitle.visibility = View.VISIBLE else activity.binding.toolbarTitle.visibility =
                    View.GONE
            }
            // Toggles headerText and bottomView with the toolbar colour on DialerSettingActivity.
            23 -> {
                val activity = host as DialerSettingActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.headerText.visibility = View.VISIBLE
                    activity.binding.bottomView.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.headerText.visibility = View.GONE
                    activity.binding.bottomView.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
            else -> {
                // Every kind without an explicit case arrives here, so an unexpected kind with
                // another host type throws ClassCastException.
                val activity = host as FakeCallSettingActivity
                val isFullyExpanded = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                if (isFullyExpanded) {
                    activity.binding.titleText.visibility = View.VISIBLE
                    activity.binding.divider.visibility = View.VISIBLE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.toolbar_expanded))
                } else {
                    activity.binding.titleText.visibility = View.GONE
                    activity.binding.divider.visibility = View.GONE
                    activity.binding.toolbar.background =
                        ColorDrawable(ContextCompat.getColor(activity.applicationContext, R.color.transparent))
                }
            }
        }
    }
}
