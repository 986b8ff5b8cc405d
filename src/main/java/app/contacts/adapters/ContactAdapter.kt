/*
 * Drives one RecyclerView in one of two modes, chosen by which constructor runs. Mode 0 shows a
 * list of selectable mode values with display names and marks the value that matches the theme
 * type read from Preferences. Mode 1 shows a contact's e-mail and phone entries, each with a
 * localized type label, and forwards clicks to ContactDetailActivity. The fields are loosely typed
 * and are cast according to mode, so what labels and callback hold depends on the constructor
 * used. onCreateViewHolder and onBindViewHolder both branch on mode and rely on the holder type
 * created for that mode.
 */
package app.contacts.adapters

import adapters.ActionClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding
import app.dialer.ui.ContactItemHolder
import bindings.GenericBinding
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.EmailPhoneModel
import com.torteren.call.dialer.contacts.models.MainType
import listeners.EmailPhoneClickListener
import views.ViewFinder

/**
 * Mode 0 lists the selectable modes of [ChangeModeActivity],
 * mode 1 lists the e-mail addresses and phone numbers of a contact.
 */
class ContactAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0 = mode list, 1 = e-mail / phone list
    val mode: Int
    /**
     * In mode 0 this is the activity; in mode 1 it may be null, and then each type label resolves
     * to null, which leaves the type text blank.
     */
    val context: Context?
    val items: ArrayList<*>
    /**
     * In mode 0 this is a list of display names indexed in parallel with items; in mode 1 it is
     * the activity that receives block/unblock clicks. callback holds either the theme snapshot
     * (mode 0) or the activity that receives value clicks (mode 1).
     */
    val labels: Any?
    var callback: Any?

    constructor(
        activity: ChangeModeActivity,
        context: Context,
        modeType: ArrayList<*>,
        modeTypeName: ArrayList<*>
    ) {
        this.mode = 0
        this.context = activity
        this.items = modeType
        this.labels = modeTypeName
        // The theme type is read once here, so later preference changes are not reflected until a
        // new adapter is built.
        this.callback = Preferences.getThemeType(context)
    }

    constructor(
        context: Context?,
        items: ArrayList<EmailPhoneModel>,
        onBlockUnBlockTextClick: ContactDetailActivity,
        onEmailPhoneClick: ContactDetailActivity
    ) {
        this.mode = 1
        this.context = context
        this.items = items
        this.labels = onBlockUnBlockTextClick
        this.callback = onEmailPhoneClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Mode 0 rows use ItemLayoutBinding and are wrapped in a ModeItemHolder.
                ModeItemHolder(this, ItemLayoutBinding.inflate(layoutInflater, parent))
            }

            else -> {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_contact_item, parent, false)
                // missingId is updated before each lookup, so the exception names the first view
                // that was not found; for example, a layout without txt_type reports
                // R.id.txt_type.
                var missingId = R.id.img_block_unblock
                val imageView =
                    ViewFinder.findChildView(view, R.id.img_block_unblock) as AppCompatImageView?
                if (imageView != null) {
                    missingId = R.id.txt_email_phone
                    val valueText =
                        ViewFinder.findChildView(view, R.id.txt_email_phone) as MaterialTextView?
                    if (valueText != null) {
                        missingId = R.id.txt_type
                        val typeText =
                            ViewFinder.findChildView(view, R.id.txt_type) as MaterialTextView?
                        if (typeText != null) {
                            missingId = R.id.view_divider
                            val divider = ViewFinder.findChildView(view, R.id.view_divider)
                            if (divider != null) {
                                // The cast throws ClassCastException if the layout root is not a
                                // ConstraintLayout.
                                val layout = view as ConstraintLayout
                                val binding =
                                    GenericBinding(layout, imageView, valueText, typeText, divider, 11)
                                return ContactItemHolder(this, binding)
                            }
                        }
                    }
                }
                // Reached only when one of the four lookups returned null.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemId(position: Int): Long {
        return when (mode) {
            // Each mode value becomes its own stable ID; for example item 2 gives 2L. RecyclerView
            // uses this only when stable IDs are enabled.
            0 -> (this.items[position] as Number).toInt().toLong()
            else -> super.getItemId(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // In mode 0, holders of any other type are skipped without binding.
                if (holder is ModeItemHolder) {
                    val adapter = holder.adapter
                    val itemLayoutBinding = holder.binding
                    // Binding stops when holder.b() returns -1; otherwise holder.b(), not
                    // position, is the index into labels and items.
                    if (holder.b() == -1) return

                    itemLayoutBinding.titleText.setText((adapter.labels as ArrayList<*>)[holder.b()] as CharSequence)
                    // The icon is shown only on the row whose item equals the theme snapshot; for
                    // example, with theme 2 and items [0, 1, 2], only the third row shows it.
                    if ((adapter.callback as Int?) == adapter.items[holder.b()]) {
                        itemLayoutBinding.iconImage.visibility = View.VISIBLE
                    } else {
                        itemLayoutBinding.iconImage.visibility = View.GONE
                    }

                    // Visibility is set in both branches above so a recycled holder does not keep
                    // the previous row's icon state.
                    itemLayoutBinding.rootLayout.setOnClickListener(
                        ActionClickListener(
                            18,
                            adapter,
                            holder
                        )
                    )
                }
            }

            else -> {
                // In mode 1, onCreateViewHolder always returns a ContactItemHolder, so this cast
                // holds for holders this adapter created.
                holder as ContactItemHolder
                val emailPhoneModel = this.items[position] as EmailPhoneModel
                val onBlockUnBlockTextClick = this.labels as ContactDetailActivity
                val onEmailPhoneClick = this.callback as ContactDetailActivity
                val adapter = holder.adapter
                val context = adapter.context
                val itemLayoutBinding = holder.binding
                // These casts throw ClassCastException if the binding fields hold other view
                // types.
                val imgBlockUnBlockAppointments = itemLayoutBinding.queueKey as AppCompatImageView
                val tryEnqueue = itemLayoutBinding.separator as MaterialTextView
                val resetIconQueue = itemLayoutBinding.queue as MaterialTextView
                // Hidden first so that rows whose mainType is neither EMAIL nor PHONE, and
                // recycled rows, show no block icon.
                imgBlockUnBlockAppointments.visibility = View.GONE
                // E-mail type codes 0 to 4 map to labels. Any other code leaves the empty string.
                // The same code can give a different label than for phones; for example 4 is home
                // here but work fax for phones.
                if (emailPhoneModel.mainType == MainType.EMAIL) {
                    var str: String? = ""
                    when (emailPhoneModel.type) {
                        1 -> {
                            str = context?.getString(R.string.phone_number_type_facebook)
                        }

                        4 -> {
                            str = context?.getString(R.string.phone_number_type_home)
                        }

                        2 -> {
                            str = context?.getString(R.string.phone_number_type_money)
                        }

                        3 -> {
                            str = context?.getString(R.string.phone_number_type_video_game)
                        }

                        0 -> {
                            str = context?.getString(R.string.contact_type_custom)
                        }
                    }
                    resetIconQueue.text = str
                    imgBlockUnBlockAppointments.visibility = View.GONE
                } else if (emailPhoneModel.mainType == MainType.PHONE) {
                    var str: String? = ""
                    when (emailPhoneModel.type) {
                        1 -> {
                            str = context?.getString(R.string.phone_number_type_facebook)
                        }

                        2 -> {
                            str = context?.getString(R.string.phone_number_type_home)
                        }

                        3 -> {
                            str = context?.getString(R.string.phone_number_type_money)
                        }

                        5 -> {
                            str = context?.getString(R.string.phone_number_type_fax)
                        }

                        4 -> {
                            str = context?.getString(R.string.phone_number_type_work_fax)
                        }

                        12 -> {
                            str = context?.getString(R.string.phone_number_type_MMS)
                        }

                        7 -> {
                            str = context?.getString(R.string.phone_number_type_video_game)
                        }

                        0 -> {
                            str = context?.getString(R.string.contact_type_custom)
                        }

                        6 -> {
                            str = context?.getString(R.string.phone_number_type_messanger)
                        }

                        19 -> {
                            str = context?.getString(R.string.phone_number_type_air)
                        }

                        8 -> {
                            str = context?.getString(R.string.phone_number_type_asia)
                        }

                        9 -> {
                            str = context?.getString(R.string.phone_number_type_automobile)
                        }

                        10 -> {
                            str = context?.getString(R.string.phone_number_type_com)
                        }

                        11 -> {
                            str = context?.getString(R.string.phone_number_type_insurance)
                        }

                        20 -> {
                            str = context?.getString(R.string.phone_number_type_main)
                        }

                        13 -> {
                            str = context?.getString(R.string.phone_number_type_multi)
                        }

                        14 -> {
                            str = context?.getString(R.string.phone_number_type_mail)
                        }

                        15 -> {
                            str = context?.getString(R.string.phone_number_type_monthly)
                        }

                        16 -> {
                            str = context?.getString(R.string.phone_number_type_organization)
                        }

                        17 -> {
                            str = context?.getString(R.string.phone_number_type_parking)
                        }

                        18 -> {
                            str = context?.getString(R.string.phone_number_type_passport)
                        }
                    }
                    imgBlockUnBlockAppointments.visibility = View.VISIBLE
                    resetIconQueue.text = str
                    imgBlockUnBlockAppointments.setOnClickListener(
                        EmailPhoneClickListener(
                            holder,
                            emailPhoneModel,
                            onBlockUnBlockTextClick,
                            adapter,
                            1
                        )
                    )
                }
                // The divider is hidden only when holder.b() equals the last index; for example,
                // with 3 items it is hidden when holder.b() returns 2. It is set in both branches
                // because holders are recycled.
                if (holder.b() == adapter.items.size - 1) {
                    (itemLayoutBinding.executor as View).visibility = View.GONE
                } else {
                    (itemLayoutBinding.executor as View).visibility = View.VISIBLE
                }
                // The value text is filled and made clickable for every mainType, and a click
                // passes this row's model to the activity.
                tryEnqueue.text = emailPhoneModel.value

                val appCompatTextView = tryEnqueue
                appCompatTextView.setOnClickListener(
                    ActionClickListener(
                        20,
                        onEmailPhoneClick,
                        emailPhoneModel
                    )
                )
            }
        }
    }
}
