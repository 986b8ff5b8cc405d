/*
 * Feeds the recent-calls list in a RecyclerView. Each non-null RecentModel becomes a call row, and
 * a null entry becomes a footer row. Binding a row shows the cached name at once and starts an
 * async lookup through AsyncContactNameLoader, whose ContactNameCallback may overwrite the name
 * later. The date, account and SIM text, and call-type styling are then filled in. The layout
 * switches between delete mode and normal mode according to fragment.deleteMode, which is read
 * again on every bind, so a mode change shows only after the rows are rebound.
 */
package app.adapters

import adapters.ActionClickListener
import ads.DispatchingClickListener
import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.calllog.RecentCallsFragment
import app.constraint.ConstraintSetHelper
import binding.ChangeModeBinding
import com.bumptech.glide.Glide
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.RecentModel
import layout.FooterBinding

/**
 * recents may contain null entries, which act as footer placeholders. A null list yields zero
 * items.
 */
class RecentAdapter(
    val fragment: RecentCallsFragment?,
    val recents: ArrayList<RecentModel?>?,
    val nameLoader: AsyncContactNameLoader?,
    val callSettings: RecentCallsFragment?,
    val smsSettings: RecentCallsFragment?, val dataSettings: RecentCallsFragment?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both view-type values are arbitrary constants. Only VIEW_TYPE_ITEM is tested in
     * onCreateViewHolder, and every other value gets a footer.
     */
    val VIEW_TYPE_ITEM = 235
    val VIEW_TYPE_EMPTY = 356

    override fun getItemCount(): Int {
        return recents?.size ?: 0
    }

    /**
     * The position alone picks the row type: a null entry gives VIEW_TYPE_EMPTY and anything else
     * gives VIEW_TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            -1 -> {
                // Position -1 returns 0. onCreateViewHolder maps 0 to the footer branch, because 0
                // is not VIEW_TYPE_ITEM.
                return 0
            }

            else -> {
                when (recents?.get(position)) {
                    null -> {
                        return VIEW_TYPE_EMPTY
                    }

                    else -> {
                        VIEW_TYPE_ITEM
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecentViewHolder) {
            val adapter = holder.adapter
            val binding = holder.binding
            // holder.position is RecyclerView's deprecated position accessor. It reads -1 when the
            // holder has no position, and then nothing is bound.
            val adapterPosition = holder.position
            try {
                when (adapterPosition) {
                    -1 -> {

                    }

                    else -> {
                        // holder.adapter is this adapter, since onCreateViewHolder passes this.
                        // The model is therefore looked up in the same recents list.
                        val model = holder.adapter.recents?.get(holder.position)
                        val number = model?.number
                        // Tagging the name view with the number lets ContactNameCallback ignore
                        // results for a number this view no longer shows.
                        binding.nameView.tag = number
                        // Whatever the loader returns right away is displayed now. The callback
                        // may replace it once the lookup finishes.
                        val name =
                            holder.adapter.nameLoader?.loadDrawableForContact(
                                number, ContactNameCallback(
                                    holder,
                                    model
                                )
                            )
                        try {
                            // The id count is added only when there are two or more ids: for
                            // example, name "Ann" with 3 ids gives "Ann (3)", while 1 id gives
                            // "Ann".
                            binding.nameView.text =
                                if (model?.ids?.size ?: 0 > 1) "$name (${model?.ids?.size})" else name
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A date of 0 is shown as the "unknown" string. Any other timestamp is
                        // shown relative to now, such as "5 minutes ago".
                        binding.dateView.text = when (model?.date == 0L) {
                            true -> {
                                binding.dateView.context.getString(R.string.unknown)
                            }

                            else -> {
                                model?.date?.let { DateUtils.getRelativeTimeSpanString(it) }
                            }
                        }
                        val account = model?.phoneAccountHandle
                        val sim = model?.simType
                        // Without a phone account handle there is no account label, so only the
                        // SIM value, if any, is shown.
                        when (account) {
                            null -> {
                                when (sim.isNullOrEmpty()) {
                                    true -> {
                                        binding.accountView.text = ""
                                        binding.simView.text = ""
                                    }

                                    else -> {
                                        binding.accountView.text = ""
                                        binding.simView.text = sim
                                    }
                                }
                            }

                            else -> {
                                val accountLabel = FunctionHelper.getAccountLabel(
                                    binding.accountView.context,
                                    account
                                )
                                val accountColor = FunctionHelper.getAccountColor(
                                    binding.accountView.context,
                                    account
                                )
                                // With a handle, four cases follow. If label and SIM are both
                                // empty, both views are cleared. If only the label is empty, only
                                // the SIM is shown. Otherwise the label is shown in the account
                                // color, and the SIM text is added when present.
                                when (accountLabel.isNullOrEmpty() && sim.isNullOrEmpty()
                                ) {
                                    true -> {
                                        binding.accountView.text = ""
                                        binding.simView.text = ""
                                    }

                                    else -> {
                                        when (accountLabel.isNullOrEmpty()
                                        ) {
                                            true -> {
                                                binding.accountView.text = ""
                                                binding.simView.text = sim
                                            }

                                            else -> {
                                                when (sim.isNullOrEmpty()) {
                                                    true -> {
                                                        binding.accountView.text =
                                                            accountLabel
                                                        // An account color of 0 is treated as "no color" and
                                                        // replaced with Color.BLUE.
                                                        when (accountColor == 0
                                                        ) {
                                                            true -> {
                                                                binding.accountView.setTextColor(
                                                                    Color.BLUE
                                                                )
                                                            }

                                                            else -> {
                                                                binding.accountView.setTextColor(
                                                                    accountColor
                                                                )
                                                            }
                                                        }
                                                        binding.simView.text = ""
                                                    }

                                                    else -> {
                                                        binding.accountView.text =
                                                            accountLabel
                                                        when (accountColor == 0
                                                        ) {
                                                            true -> {
                                                                binding.accountView.setTextColor(
                                                                    Color.BLUE
                                                                )
                                                            }

                                                            else -> {
                                                                binding.accountView.setTextColor(
                                                                    accountColor
                                                                )
                                                            }
                                                        }
                                                        // The SIM view gets a leading space, then the sim
                                                        // string resource, a space and the SIM value, so it
                                                        // reads as a suffix after the label.
                                                        binding.simView.text =
                                                            " " + binding.accountView.context.getString(
                                                                R.string.sim
                                                            ) + " " + sim
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Delete mode shows only the delete icon. The constraints are rebuilt on
                        // every bind because recycled rows may still hold the other mode's
                        // constraints.
                        when (holder.adapter.fragment?.deleteMode == true) {
                            true -> {
                                binding.callTypeIcon.visibility = View.GONE
                                binding.speedDialIcon.visibility = View.GONE
                                binding.deleteIcon.visibility = View.VISIBLE
                                val set = ConstraintSetHelper()
                                set.clone(binding.rowLayout)
                                // In delete mode dateView is connected to the row layout's END. In
                                // normal mode it is connected to speedDialIcon's START instead.
                                set.connect(
                                    binding.dateView.id,
                                    binding.rowLayout.id,
                                    ConstraintSet.END
                                )
                                set.applyTo(binding.rowLayout)
                            }

                            else -> {
                                binding.callTypeIcon.visibility = View.VISIBLE
                                binding.speedDialIcon.visibility = View.VISIBLE
                                binding.deleteIcon.visibility = View.GONE
                                val set = ConstraintSetHelper()
                                set.clone(binding.rowLayout)
                                set.connect(
                                    binding.dateView.id,
                                    binding.speedDialIcon.id,
                                    ConstraintSet.START
                                )
                                set.applyTo(binding.rowLayout)
                            }
                        }
                        // The listeners are recreated on each bind so they capture this row's
                        // current number and model, not those of a row this view held earlier.
                        binding.speedDialIcon.setOnClickListener(ActionClickListener(6,adapter, number))
                        // RecentItemClickListener gets 0 for the delete icon and 1 for a tap on
                        // the row.
                        binding.deleteIcon.setOnClickListener(RecentItemClickListener(adapter,model, 0))
                        binding.rowLayout.setOnClickListener(RecentItemClickListener(adapter,model, 1))
                        // Only type 2 loads an icon. Every other type clears it, and type 3 also
                        // colors the name.
                        when (model?.callType) {
                            1 -> {
                                // Clearing through Glide cancels any pending load for this
                                // recycled ImageView, so an earlier row's icon cannot appear here
                                // later.
                                Glide.with(binding.callTypeIcon).clear(binding.callTypeIcon)
                                binding.callTypeIcon.setImageDrawable(null)
                                // Every branch sets the name color explicitly, so a recycled row
                                // cannot keep the red used for type 3.
                                binding.callTypeIcon.context?.getColor(R.color.dimWhite)
                                    ?.let { binding.nameView.setTextColor(it) }
                            }

                            2 -> {
                                Glide.with(binding.callTypeIcon)
                                    .load(R.drawable.lay_rec_call_recent_call).into(
                                        binding.callTypeIcon
                                    )
                                binding.callTypeIcon.context?.getColor(R.color.dimWhite)
                                    ?.let { binding.nameView.setTextColor(it) }
                            }

                            3 -> {
                                Glide.with(binding.callTypeIcon).clear(binding.callTypeIcon)
                                binding.callTypeIcon.setImageDrawable(null)
                                binding.callTypeIcon.context?.getColor(R.color.color_ef4b5b)
                                    ?.let { binding.nameView.setTextColor(it) }
                            }

                            else -> {
                                Glide.with(binding.callTypeIcon).clear(binding.callTypeIcon)
                                binding.callTypeIcon.setImageDrawable(null)
                                binding.callTypeIcon.context?.getColor(R.color.dimWhite)
                                    ?.let { binding.nameView.setTextColor(it) }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any binding failure is only printed, which can leave the row partly updated from
                // its previous content.
                e.printStackTrace()
            }
        } else if (holder is FooterViewHolder) {
            // A footer's button dispatches code 3 through DispatchingClickListener. It is wired
            // only when the holder has a valid position.
            when (holder.position) {
                -1 -> {

                }

                else -> {
                    holder.binding.button.setOnClickListener(
                        DispatchingClickListener(
                            holder.adapter,
                            3
                        )
                    )
                }
            }

        }
    }

    /**
     * VIEW_TYPE_ITEM inflates a call row through ChangeModeBinding. VIEW_TYPE_EMPTY and the 0
     * returned for position -1 both inflate layout_footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                RecentViewHolder(
                    this, ChangeModeBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_footer, parent, false)
                val binding = FooterBinding.bind(view)
                FooterViewHolder(this, binding)
            }
        }
    }

}
