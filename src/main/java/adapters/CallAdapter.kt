/*
 * Feeds a RecyclerView in one of two modes fixed by type at construction: type 0 lists the entries
 * of Constants.fakeCallScheduleTiming as formatted times, and any other type treats items as a
 * list of telecom Call objects and shows each call's contact name, avatar and two conference
 * action buttons. getItemCount, onCreateViewHolder and onBindViewHolder each branch on the same
 * type, so all three must agree on which kind a value selects. Row views are looked up by ID when
 * a holder is created, and a missing view stops creation with a NullPointerException naming the
 * first absent ID.
 */
package adapters

import android.telecom.Call
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.ProviderFactory
import bindings.FooterBinding
import calls.CallActionListener
import calls.CallViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import t6.ViewFinder

@Suppress("UNCHECKED_CAST")
class CallAdapter(
    val items: Any?,
    val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Type 0 counts the shared schedule list and other types count items; an empty or null source
     * gives 0 rows.
     */
    override fun getItemCount(): Int {
        var count = 0
        when(type){
            0->{
                if (Constants.fakeCallScheduleTiming.isNotEmpty()){
                    count = Constants.fakeCallScheduleTiming.size
                }
            }
            else->{
                // The nullable cast turns a null items into null rather than throwing, and the
                // comparison with true then leaves count at 0.
                if ((items as List<Call>?)?.isNotEmpty() == true){
                    count = (items as List<Call>).size
                }
            }
        }
        return count
    }

    /**
     * Both branches read their data at the index returned by holder.b() rather than at the
     * position argument.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(type){
            0->{
                if (holder is BackgroundClickListener){
                    holder.binding.apply {
                        val timeView = timeText as MaterialTextView
                        // Each schedule entry is converted to Long before
                        // FunctionHelper.covertMillisTimeToText formats it, and the row's tap
                        // handler is given code 0 with the adapter and holder.
                        timeView.text = FunctionHelper.covertMillisTimeToText(
                            timeView.context,
                            (Constants.fakeCallScheduleTiming[holder.b()]).toLong()
                        )
                        (rootLayout as ConstraintLayout).setOnClickListener(ActionClickListener(0, holder.adapter, holder))
                    }
                }
            }
            else->{
                // A non-zero type always gets a CallViewHolder from onCreateViewHolder, so this
                // cast holds while both methods see the same type.
                holder as CallViewHolder
                var currentCall: Call? = null
                if (items!= null){
                    currentCall = (items as List<Call?>)[holder.b()]
                }
                holder.binding.apply {
                    // Each button is shown only when the call's details report the matching
                    // conference capability; a null call or details makes the result null, which
                    // the == true check treats as hidden.
                    val callActionResetCallFirst = currentCall?.details?.can(Call.Details.CAPABILITY_SEPARATE_FROM_CONFERENCE)
                    (firstAction as AppCompatImageView).isVisible = callActionResetCallFirst == true
                    // The second button's listener is built with code 0 and the first with code 1,
                    // so these codes are what tell the two actions apart.
                    val callActionResetCallSecond = currentCall?.details?.can(Call.Details.CAPABILITY_DISCONNECT_FROM_CONFERENCE)
                    (secondAction as AppCompatImageView).isVisible = callActionResetCallSecond == true
                    (secondAction as AppCompatImageView).setOnClickListener(
                        CallActionListener(currentCall, 0)
                    )
                    (firstAction as AppCompatImageView).setOnClickListener(CallActionListener(currentCall, 1))
                    // The handle's scheme-specific part is the number after the scheme, for
                    // example 5550100 from tel:5550100; it is null when the call or handle is null
                    // and is passed on as is.
                    val nameView = nameText as MaterialTextView
                    nameView.text = FunctionHelper.getContactNameOrNumber(
                        nameView.context,
                        currentCall?.details?.handle?.schemeSpecificPart
                    )
                    val avatarView = avatarImage as AppCompatImageView
                    // Skipping Glide's memory cache and disabling its disk cache makes each bind
                    // load the bitmap afresh, and the unknown-image drawable covers both the wait
                    // and a failed load.
                    Glide.with(avatarView).load(
                            FunctionHelper.getContactBitmapFromURI(
                                avatarView.context,
                                currentCall?.details?.handle?.schemeSpecificPart
                            )
                        ).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_unknown_image)
                        .error(R.drawable.ic_unknown_image)
                        .centerCrop()
                        .circleCrop()
                        .into(avatarView)

                }
            }
        }
    }

    /**
     * Type 0 returns from inside the when; every other type falls through to the call-row layout
     * below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(type){
            0-> {
                val view = LayoutInflater.from(parent.context).inflate(2131558524, parent, false)
                // The lookup result is cast to a nullable type so a missing view reaches the elvis
                // branch and is reported by resource name.
                val timeView = ViewFinder.findChildViewById(view, R.id.time_view) as MaterialTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.time_view)
                    )
                return BackgroundClickListener(
                    this, FooterBinding(28, view as ConstraintLayout, timeView)
                )
            }
        }
        val view = LayoutInflater.from(parent.context).inflate(2131558518, parent, false)
        // ID of the first required view that could not be found
        var missingId = R.id.avatar_view
        val avatarView = ViewFinder.findChildViewById(view, R.id.avatar_view) as AppCompatImageView?
        if (avatarView != null) {
            // missingId is moved to the next ID before each lookup, so the exception names exactly
            // where the chain stopped; if the avatar and second action exist but the first action
            // does not, it reports first_action_view.
            missingId = R.id.second_action_view
            val secondActionView = ViewFinder.findChildViewById(view, R.id.second_action_view) as AppCompatImageView?
            if (secondActionView != null) {
                missingId = R.id.first_action_view
                val firstActionView = ViewFinder.findChildViewById(view, R.id.first_action_view) as AppCompatImageView?
                if (firstActionView != null) {
                    missingId = R.id.name_view
                    val nameView = ViewFinder.findChildViewById(view, R.id.name_view) as MaterialTextView?
                    if (nameView != null) {
                        return CallViewHolder(
                            ProviderFactory(
                                view as ConstraintLayout,
                                avatarView, secondActionView, firstActionView, nameView, 10
                            )
                        )
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
