/*
 * Binds call log rows from a cursor into RecyclerView items for the full history screen.
 * onCreateViewHolder inflates a ChangeModeBinding for each row, and onBindViewHolder reads the
 * number, date, phone account, number label and call type columns from the adapter's cursor to
 * fill in text, colors and the direction icon. The contact name is set in two steps: first the
 * loader's immediate result, then a ContactNameCallback that writes only if the row's tag still
 * holds the same number. On each bind, the hosting activity's isEditMode decides whether the row
 * shows the message action and direction logo or a call icon.
 */
package app.history

import adapters.ActionClickListener
import android.database.Cursor
import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet as ConstraintSetHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader
import com.torteren.call.dialer.contacts.helper.CursorRecyclerViewAdapter
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import databinding.ChangeModeBinding

class CallHistoryAdapter :
    CursorRecyclerViewAdapter {
    val contactNameLoader: AsyncContactNameLoader?
    val activity: FullHistoryActivity?
    val callbackActivity: FullHistoryActivity?
    val actionActivity: FullHistoryActivity?
    
    constructor(
        activity : FullHistoryActivity,
        contactNameLoader: AsyncContactNameLoader?,
        actionActivity: FullHistoryActivity,
        callbackActivity: FullHistoryActivity
    ) {
        this.activity = activity
        this.contactNameLoader = contactNameLoader
        this.actionActivity = actionActivity
        this.callbackActivity = callbackActivity
    }

    /**
     * The view type argument is ignored, so every row uses the same binding.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return CallHistoryViewHolder(
            this, ChangeModeBinding.inflate(
                LayoutInflater.from(parent.context), parent
            )
        )
    }

    /**
     * Values come from adapter.cursor, which the local named cursor shadows, rather than from the
     * cursor argument. Each column read checks that cursor for null, so a null cursor leaves the
     * number, date, labels and type all null.
     */
    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, cursor: Cursor?) {
        if (viewHolder is CallHistoryViewHolder) {
            val holder: CallHistoryViewHolder = viewHolder
            val binding = holder.binding
            val adapter = holder.adapter
            val cursor = adapter.cursor
            val context = adapter.activity
            val number = if (cursor != null)
                cursor.getString(cursor.getColumnIndex("number"))
            else
                null

            val name = binding.name
            val call_icon = binding.callIcon
            val number_time = binding.numberTime
            val message_action = binding.messageAction
            val list_item_call_log = binding.listItemCallLog
            val logo = binding.logo
            val numberLabelView = binding.numberLabelView
            val accountView = binding.accountView

            /* set info to view */
            name.tag = number
            // With a null loader the name text becomes null.
            name.text = adapter.contactNameLoader?.loadDrawableForContact(
                number,
                ContactNameCallback(holder)
            )

            /* set info to view */
            val time =
                if (cursor != null)
                    cursor.getLong(cursor.getColumnIndex("date"))
                else
                    null

            // A stored date of 0 shows the just-now string, and any other value is shown relative
            // to the current time, so a date one hour before now reads like 1 hour ago. A null
            // date, or a 0 date with no activity, clears the text.
            val timeValue = if (time != null) {
                if (time != 0L)
                    DateUtils.getRelativeTimeSpanString(
                        time
                    )
                else if (context != null)
                    context.getString(R.string.duration_just_now)
                else
                    null
            } else null
            number_time.text = timeValue

            // A null result here skips the account label and color, so only the number label can
            // be shown.
            val componentName = FunctionHelper.composePhoneAccountHandle(
                if (cursor != null)
                    cursor.getString(cursor.getColumnIndex("subscription_component_name"))
                else
                    null,
                if (cursor != null)
                    cursor.getString(cursor.getColumnIndex("subscription_id"))
                else
                    null
            )
            val labelNumber =
                if (cursor != null)
                    cursor.getString(cursor.getColumnIndex("numberlabel"))
                else
                    null
            val accountLabel : String?
            val accountColor : Int
            if (null != componentName) {
                accountLabel = FunctionHelper.getAccountLabel(accountView.context, componentName)
                accountColor = FunctionHelper.getAccountColor(accountView.context, componentName)

                // The four branches cover each mix of empty and present account and number labels.
                // With account label SIM 1 and number label Mobile, the last branch shows SIM 1
                // and sets the number label to a space, the open-paren string, a space and Mobile.
                if ((accountLabel.isNullOrEmpty()) && (labelNumber.isNullOrEmpty())) {
                    accountView.setText("")
                    numberLabelView.setText("")

                } else if ((accountLabel.isNullOrEmpty()) && (!(labelNumber.isNullOrEmpty()))) {
                    accountView.setText("")
                    numberLabelView.setText(labelNumber)

                } else if (!(accountLabel.isNullOrEmpty()) && (labelNumber.isNullOrEmpty())) {
                    accountView.setText(accountLabel)
                    if (accountColor == 0) { // no default color set
                        accountView.setTextColor(Color.BLUE)
                    } else {
                        accountView.setTextColor(accountColor)
                    }
                    numberLabelView.setText("")

                } else {
                    accountView.setText(accountLabel)
                    if (accountColor == 0) { // no default color set
                        accountView.setTextColor(Color.BLUE)
                    } else {
                        accountView.setTextColor(accountColor)
                    }
                    numberLabelView.setText(" " + accountView.context.getString(R.string.title_open_paren) + " " + labelNumber)
                }
            } else {
                if (labelNumber.isNullOrEmpty()) {
                    accountView.setText("")
                    numberLabelView.setText("")

                } else {
                    accountView.setText("")
                    numberLabelView.setText(labelNumber)
                }

            }

            // Both branches rebuild the constraints from the current layout on every bind, because
            // a recycled row may come from the other mode. In edit mode the time text stretches to
            // the parent's end because the message action is gone; otherwise it ends where the
            // message action starts.
            if (context != null && (context.isEditMode)) {
                logo.visibility = View.GONE
                message_action.visibility = View.GONE
                call_icon.visibility = View.VISIBLE

                var constraintSetHelper = ConstraintSetHelper()
                constraintSetHelper.clone(list_item_call_log)
                constraintSetHelper.connect(number_time.getId(), ConstraintSet.END, list_item_call_log.getId(), ConstraintSet.END)
                constraintSetHelper.applyTo(list_item_call_log)
            } else {
                logo.visibility = View.VISIBLE
                message_action.visibility = View.VISIBLE

                call_icon.visibility = View.GONE

                var constraintSet = ConstraintSetHelper()
                constraintSet.clone(list_item_call_log)
                constraintSet.connect(number_time.getId(), ConstraintSet.END, message_action.getId(), ConstraintSet.START)
                constraintSet.applyTo(list_item_call_log)
            }

            /* setOnClickListener */
            message_action.setOnClickListener(ActionClickListener(2, adapter, number))
            call_icon.setOnClickListener(BackgroundClickListener(adapter, holder, 0))
            list_item_call_log.setOnClickListener(BackgroundClickListener(adapter, holder, 1))

            /* call type: 1 incoming, 2 outgoing, 3 missed */
            val callType = if (cursor != null) {
                cursor.getInt(cursor.getColumnIndex("type"))
            } else null

            // Only type 3 gets the Missing name color; types 1, 2 and every other value use
            // Outgoing.
            if (callType != null) {
                // Types 1 to 3 set the logo and the name color; other types reset both.
                when (callType) {
                    1 -> /* Incoming call type */ {
                        Glide.with(logo).clear(logo)
                        logo.setImageDrawable(null)
                        if (context != null) {
                            name.setTextColor(context.getColor(R.color.Outgoing))
                        }
                    }
                    2 -> {
                        // Only outgoing calls get an image. The other types clear the logo and its
                        // pending load so a recycled row drops it.
                        Glide.with(logo).load(R.drawable.out_call)
                            .into(logo)
                        if (context != null) {
                            name.setTextColor(context.getColor(R.color.Outgoing))
                        }
                    }
                    3 -> {
                        Glide.with(logo).clear(logo)
                        logo.setImageDrawable(
                            null
                        )
                        if (context != null) {
                            name.setTextColor(
                                context.getColor(R.color.Missing)
                            )
                        }
                    }
                    else -> {
                        Glide.with(logo).clear(logo)
                        logo.setImageDrawable(null)
                        if (context != null) {
                            name.setTextColor(context.getColor(R.color.Outgoing))
                        }
                    }
                }
            }
        }
    }
}
