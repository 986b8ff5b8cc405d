/*
 * One adapter class serves four list kinds chosen by type: 0 shows MusicEntity rows, 1 shows
 * language rows from Constants.languageCode with a check mark on the selected code, 2 shows
 * ContactSource rows, and any other type shows PhoneAccount rows. The untyped fields items and
 * extra hold different things per kind: for type 1 items is the DispatchFunction told of taps and
 * extra the selected code, while for the account kind extra is the AccountChooseListener.
 * getItemCount, onCreateViewHolder and onBindViewHolder each switch on the same type, so a new
 * kind needs a branch in all three, and every tap is routed through ActionClickListener or
 * DialogClickListener.
 */
package adapters

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.telecom.PhoneAccount
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import adapters.ItemMusicBinding as BackgroundItemBinding
import app.binding.ItemLayoutBinding
import app.functional.DispatchFunction
import app.ui.adapter2.ContactSourceViewHolder
import layoutbindings.FragmentBinding
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.ContactSource
import com.torteren.call.dialer.contacts.models.MusicEntity
import java.util.Locale
import simdialog.AccountChooseListener
import accountholders.PhoneAccountViewHolder
import androidx.viewbinding.ViewBindings as ViewFinder
import ui.listeners.DialogClickListener
import ui.listeners.LanguageViewHolder

/**
 * The primary constructor is private, so callers pick a kind only through the secondary
 * constructors, each of which decides what items and extra hold.
 */
@Suppress("UNCHECKED_CAST")
class MultiItemAdapter private constructor(
    val type: Int,
    var items: Any?,
    var extra: Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Gives type 0 with no items, so getItemCount returns 0 until items is assigned.
     */
    constructor() : this(0, null, null)
    /**
     * Type 1 keeps the DispatchFunction in items and starts extra as the language code stored in
     * Preferences, which binding compares against to place the check mark.
     */
    constructor(context: Context, dispatchFunction: DispatchFunction) : this(1, dispatchFunction, Preferences.getAppLanguageCode(context))
    /**
     * Passes the list and selectedCode straight through; selectedCode lands in extra, where type 2
     * ignores it and the account kind casts it to AccountChooseListener.
     */
    constructor(items: ArrayList<*>?,selectedCode: Any?,type: Int)
            : this(type,items,selectedCode)

    /** For type 0, what a tapped row is handed to (a RingtoneClickCallback); type 16 calls it with the source. */
    var callback: Any? = null

    /** For type 1, the code of the checked language row. */
    var selectedValue: String?
        get() = extra as String?
        set(value) {
            extra = value
        }

    /** A language row was tapped: the check mark moves to it and the screen is told its position. */
    fun onItemSelected(position: Int) {
        // This method does not change extra, so the check mark only moves if selectedValue was set
        // before the redraw, since binding compares each row's code with extra.
        notifyDataSetChanged()
        (items as DispatchFunction).invoke(position)
    }

    /**
     * Type 1 ignores items and counts Constants.languageCode; types 0 and the account kind treat a
     * null list as 0 rows, while type 2 needs a non-null list.
     */
    override fun getItemCount(): Int {
        when(type){
            0->{
                return (items as ArrayList<MusicEntity>?)?.size ?: 0
            }
            1->{
                return Constants.languageCode.size
            }
            2->{
                return (items as ArrayList<*>).size
            }
        }
        return (items as ArrayList<PhoneAccount>?)?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(type){
            0->{
                // A holder of any other class is left unbound.
                if (holder is MusicViewHolder){
                    val adapter = holder.adapter
                    holder.binding.apply {
                        // The row is not bound when holder.bindingAdapterPosition returns -1.
                        if (holder.bindingAdapterPosition != -1){
                            // onCreateViewHolder passes this to MusicViewHolder, so holder.adapter
                            // reads the same items list.
                            val musicList = adapter.items as ArrayList<MusicEntity?>?
                            (titleText as MaterialTextView).text = musicList?.get(holder.bindingAdapterPosition)?.musicTitle
                            (artistText as MaterialTextView).text = musicList?.get(holder.bindingAdapterPosition)?.musicArtist
                            (durationText as MaterialTextView).text= try {
                                // The duration is converted to Long and formatted by
                                // FunctionHelper.formatMilliSecond; any exception from that leaves
                                // the field empty, and a null entry or duration sets null text.
                                musicList?.get(holder.bindingAdapterPosition)?.musicDuration?.toLong()
                                    ?.let { FunctionHelper.formatMilliSecond(it) }
                            }catch (e: Exception){
                                ""
                            }
                            (rootLayout as ConstraintLayout).setOnClickListener(ActionClickListener(1,adapter,holder))
                        }
                    }
                }
            }
            1->{
                if (holder is LanguageViewHolder){
                    val adapter = holder.adapter
                    holder.binding.apply {
                        if (holder.bindingAdapterPosition != -1) {
                            // Indexing is wrapped so a position past the end of languageCode or
                            // languageIcon gives null instead of throwing; since the count comes
                            // from languageCode, a shorter languageIcon only leaves the code text
                            // empty.
                            val code = try {
                                // The code is later passed to Locale and its displayLanguage in
                                // the default locale names the row, for example fr shows French on
                                // an English device.
                                Constants.languageCode[holder.bindingAdapterPosition]
                            } catch (e: Exception) { null }
                            val icon = try {
                                Constants.languageIcon[holder.bindingAdapterPosition]
                            } catch (e: Exception) { null }
                            // The check mark shows only on the row whose code equals extra; with
                            // extra null it shows only where the code lookup also gave null.
                            if (adapter.extra as String? == code) {
                                (checkIcon as AppCompatImageView).visibility = View.VISIBLE
                            } else {
                                (checkIcon as AppCompatImageView).visibility = View.GONE
                            }
                            (nameText as MaterialTextView).text = code?.let { Locale(it) }?.displayLanguage
                            (codeText as MaterialTextView).text = icon
                            (rootLayout as ConstraintLayout).setOnClickListener(
                                DialogClickListener(
                                    code,
                                    adapter,
                                    holder, 0
                                )
                            )
                        }
                    }
                }
            }
            2->{
                // The cast holds because type 2 always creates a ContactSourceViewHolder.
                holder as ContactSourceViewHolder
                holder.binding.apply {
                    // This branch indexes by position, while types 0 and 1 use holder.bindingAdapterPosition.
                    val contact = (items as ArrayList<ContactSource>)[position]
                    // The intent points at the contact's row in ContactsContract.Data, built by
                    // appending contactDataID to that table's URI, and goes with the MIME type to
                    // FunctionHelper.getIcon and getLabel.
                    val intent = Intent(Intent.ACTION_VIEW)
                    val uri = ContentUris.withAppendedId(
                        ContactsContract.Data.CONTENT_URI,
                        contact.contactDataID
                    )
                    intent.setDataAndType(uri, contact.mimeType)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // If the returned icon cannot be loaded, Glide shows the default avatar
                    // instead.
                    Glide.with(iconImage).load(
                        FunctionHelper.getIcon(iconImage.context, contact.mimeType, intent)
                    ).error(
                        R.mipmap.ic_default_avatar
                    ).into(iconImage)
                    titleText.text = FunctionHelper.getLabel(iconImage.context, contact.mimeType, intent)
                    // Code 16 is handed the ContactSource itself rather than the holder, matching
                    // the callback note that type 16 calls it with the source.
                    rootLayout.setOnClickListener(
                        ActionClickListener(16, holder.adapter, contact)
                    )
                }
            }
            else->{
                holder as PhoneAccountViewHolder
                val phoneAccount = (items as ArrayList<PhoneAccount?>?)?.get(position)
                // extra is cast on every bind, so this kind requires the general constructor to
                // have been given an AccountChooseListener as selectedCode.
                val accountChooseListener = extra as AccountChooseListener
                holder.binding.apply {
                    titleText.text = phoneAccount?.label
                    Glide.with(iconImage).load(
                        phoneAccount?.icon?.loadDrawable(iconImage.context)
                    ).into(iconImage)
                    // Code 19 goes to ActionClickListener together with the account listener and
                    // the holder.
                    rootLayout.setOnClickListener(
                        ActionClickListener(19, accountChooseListener, holder)
                    )
                }
            }
        }
    }

    /**
     * Each branch inflates its own layout and checks its required child views in a fixed order,
     * returning a holder once all exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(type){
            0->{
                val view = LayoutInflater.from(parent.context).inflate(2131558529, parent, false)
                // ID of the first required view that could not be found
                var missingId = R.id.artist_view
                val artistView = ViewFinder.findChildViewById(view, R.id.artist_view) as MaterialTextView?
                if (artistView != null) {
                    missingId = R.id.duration_view
                    val durationView = ViewFinder.findChildViewById(view, R.id.duration_view) as MaterialTextView?
                    if (durationView != null) {
                        // missingId is moved forward before each lookup, so if the artist and
                        // duration views are found but the title is not, the exception names
                        // title_view.
                        missingId = R.id.title_view
                        val titleView = ViewFinder.findChildViewById(view, R.id.title_view) as MaterialTextView?
                        if (titleView != null) {
                            return MusicViewHolder(
                                this, BackgroundItemBinding(
                                    view as ConstraintLayout,
                                    artistView, durationView, titleView
                                )
                            )
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1->{
                val view = LayoutInflater.from(parent.context).inflate(2131558528, parent, false)
                var missingId = R.id.code_view
                val codeView = ViewFinder.findChildViewById(view, R.id.code_view) as MaterialTextView?
                if (codeView != null) {
                    missingId = R.id.check_view
                    val checkView = ViewFinder.findChildViewById(view, R.id.check_view) as AppCompatImageView?
                    if (checkView != null) {
                        // The language row's name view has its own ID, separate from the name ID
                        // used by CallAdapter.
                        missingId = R.id.multi_item_name_view
                        val nameView = ViewFinder.findChildViewById(view, R.id.multi_item_name_view) as MaterialTextView?
                        if (nameView != null) {
                            return LanguageViewHolder(
                                this, FragmentBinding(
                                    view as ConstraintLayout,
                                    codeView, checkView, nameView
                                )
                            )
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2->{
                val view = LayoutInflater.from(parent.context).inflate(2131558515, parent, false)
                var missingId = R.id.icon_view
                val iconView = ViewFinder.findChildViewById(view, R.id.icon_view) as AppCompatImageView?
                if (iconView != null) {
                    missingId = R.id.label_view
                    val labelView = ViewFinder.findChildViewById(view, R.id.label_view) as MaterialTextView?
                    if (labelView != null) {
                        // ContactSourceViewHolder gets this adapter, which onBindViewHolder later
                        // hands to ActionClickListener.
                        return ContactSourceViewHolder(
                            this, ItemLayoutBinding(view as ConstraintLayout, iconView, labelView)
                        )
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
        // Every type other than 0, 1 and 2 reaches this layout, and its holder is built without a
        // reference to the adapter, unlike the other kinds.
        val view = LayoutInflater.from(parent.context).inflate(2131558535, parent, false)
        var missingId = R.id.multi_item_icon_view
        val iconView = ViewFinder.findChildViewById(view, R.id.multi_item_icon_view) as AppCompatImageView?
        if (iconView != null) {
            missingId = R.id.multi_item_label_view
            val labelView = ViewFinder.findChildViewById(view, R.id.multi_item_label_view) as MaterialTextView?
            if (labelView != null) {
                // ItemLayoutBinding is shared with type 2 but filled from this layout's own icon
                // and label IDs.
                return PhoneAccountViewHolder(
                    ItemLayoutBinding(view as ConstraintLayout, iconView, labelView)
                )
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
