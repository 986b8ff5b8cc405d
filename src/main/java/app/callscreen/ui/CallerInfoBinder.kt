/*
 * Fills the caller-identity text views of a CallscreenActivity once a caller name is known, and
 * picks which views to write by an integer mode fixed at construction. The class is a
 * Function1<String, Unit>, so it can be handed around as a plain callback and invoked with the
 * resolved name. Each call reads the current Call from the shared CallObject, takes the number
 * from the call's handle URI and an account label from FunctionHelper, and writes them straight
 * into activity.binding. Modes 5 and 7 set only titleText, and every other mode sets statusText,
 * numberText, durationText and labelText. Because it writes to views directly, each call must come
 * from the main thread, as Android requires for view updates.
 */
package app.callscreen.ui

import app.common.util.CommonUtils
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.CallObject

/**
 * The activity supplies the binding that is written and the context for labels and strings, while
 * callObject.call is read again on each invocation rather than captured here, so whatever call it
 * holds at that moment is the one shown.
 */
class CallerInfoBinder(
    private val activity: CallscreenActivity,
    private val callObject: CallObject,
    private val mode: Int
) : Function1<String, Unit> {

    /**
     * An empty callerName means no name was found and selects the number fallback; any other
     * string, even one of only spaces, is shown as the name. Nothing is returned, so all of the
     * work is side effects on the bound views.
     */
    override fun invoke(callerName: String) {
        // Modes 0, 1, 2, 3, 4, 6 and 8, and every value not listed, share the same four-field
        // update, and only 5 and 7 differ. Because the branches are copies, changing what one
        // four-field mode shows means editing each matching branch, or the modes will drift apart.
        when (mode) {
            // Mode 0 is the reference layout that the other four-field branches repeat line for
            // line.
            0 -> {
                // With no name, the number stands in for it: a handle of "tel:+15551234" has the
                // scheme-specific part "+15551234", so the status and number views both show
                // +15551234.
                if (callerName.isEmpty()) {
                    // If call, details or handle is null, the safe-call chain yields null, and
                    // that null is what gets assigned as the view's text.
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    // The account label is derived from the call's PhoneAccountHandle.
                    // FunctionHelper.getAccountLabel is called once per view, so each branch runs
                    // it twice rather than reusing a single result.
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    // labelText receives the same account label as durationText, so the two views
                    // match in this case.
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    // With a name, both the status and number views show the name, and the raw
                    // number moves into the formatted lines written next.
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    // formatIntoText receives a two-element array (account label first, number
                    // second), the literal 2, which matches that array's size, and the
                    // label_call_number string, and it writes its result into durationText. Either
                    // element may be null when the call details are missing.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    // This call gets the same inputs as the one above, with labelText as the
                    // target, so both views are driven from identical data.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
            // Mode 1 does exactly what mode 0 does, field for field.
            1 -> {
                // The empty check happens before any view is touched, so one invocation writes
                // either the number set or the name set, never a mix of the two.
                if (callerName.isEmpty()) {
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    // For example, a name of "Office" makes the status and number views both read
                    // Office.
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    // The array is rebuilt for each formatIntoText call, so the account label and
                    // the number are read from the call again each time.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
            // Mode 2 matches mode 0 in every assignment and every argument.
            2 -> {
                // Here too, a missing handle means the number views are set to null rather than
                // left holding their previous text.
                if (callerName.isEmpty()) {
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    // The argument order matters: the account label comes before the number in the
                    // array handed to the formatter.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
            // Mode 3 duplicates mode 0 unchanged.
            3 -> {
                if (callerName.isEmpty()) {
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    // The durationText view is overwritten with the formatted label and number, so
                    // any duration text it showed before is replaced on each call.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
            // Mode 4 duplicates mode 0 unchanged.
            4 -> {
                if (callerName.isEmpty()) {
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    // The string resource is looked up from the activity on every call, so it
                    // follows the activity's current locale.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
            // Mode 5 writes only titleText. The status, number, duration and label views keep
            // whatever they held, and no account label is looked up.
            5 -> {
                if (callerName.isEmpty()) {
                    // With no name, the title shows the number, for example +15551234 from a
                    // "tel:+15551234" handle, or null if the call details are missing.
                    activity.binding.titleText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                } else {
                    // A non-empty name replaces the number entirely, and in this mode the binder
                    // shows the number nowhere else.
                    activity.binding.titleText.text = callerName
                }
            }
            // Mode 6 returns to the four-field update, identical to mode 0.
            6 -> {
                if (callerName.isEmpty()) {
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    // The name branch never writes titleText, so a title set earlier by a
                    // title-only binder stays in place.
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
            // Mode 7 is the second title-only layout, with the same empty-name fallback as mode 5.
            7 -> {
                if (callerName.isEmpty()) {
                    activity.binding.titleText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                } else {
                    activity.binding.titleText.text = callerName
                }
            }
            // Mode 8 is the last numbered mode and is again a copy of mode 0.
            8 -> {
                if (callerName.isEmpty()) {
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    // A null element here reaches formatIntoText unchanged; this binder does not
                    // filter it out.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
            else -> {
                // Any mode outside 0 to 8, including negative values, lands here and gets the full
                // four-field update, same as mode 0.
                // Same empty-name fallback as the numbered modes: the number goes to statusText
                // and numberText, and the account label goes to durationText and labelText.
                if (callerName.isEmpty()) {
                    // Both number views receive the same scheme-specific part, so with a
                    // "tel:+15551234" handle they each show +15551234.
                    activity.binding.statusText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    activity.binding.numberText.text =
                        callObject.call?.details?.handle?.schemeSpecificPart
                    // With no name, the account label appears twice, once in durationText and once
                    // in labelText.
                    activity.binding.durationText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    activity.binding.labelText.text = FunctionHelper.getAccountLabel(
                        activity.applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                } else {
                    // For example, mode 42 with the name "Office" shows Office in the status and
                    // number views, exactly as mode 0 would.
                    activity.binding.statusText.text = callerName
                    activity.binding.numberText.text = callerName
                    // The formatted pair of account label and number fills durationText here,
                    // matching the numbered four-field modes.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.durationText
                    )
                    // labelText is written last with the same inputs, so after this branch all
                    // four views reflect the current call and name.
                    CommonUtils.formatIntoText(
                        arrayOf(
                            FunctionHelper.getAccountLabel(
                                activity.applicationContext,
                                callObject.call?.details?.accountHandle
                            ),
                            callObject.call?.details?.handle?.schemeSpecificPart
                        ),
                        2,
                        activity.getString(R.string.label_call_number),
                        activity.binding.labelText
                    )
                }
            }
        }
    }
}
