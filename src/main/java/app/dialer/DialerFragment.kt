/*
 * A numeric dial pad screen. Its keypad buttons edit a phone number field at the current
 * selection, and each non-empty edit (with contact permission) restarts a contact search. The
 * first match of that search is shown with its name, number and a count of further matches. The
 * overridden query properties describe that search, and showContacts takes its cursor. Long
 * presses add "+", clear text, open a paste popup or start speed dial; the slot chosen is held in
 * speedDialSlot until onActivityResult stores the picked contact's number in shared preferences
 * under that slot. Calls, secret codes and contact access go through permission requests and
 * ACTION_CALL intents.
 */
package app.dialer

import adapters.ActionClickListener
import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_CALL_LOG
import android.Manifest.permission.WRITE_CONTACTS
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.util.Size
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnLongClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewbinding.ViewBindings
import app.base.BaseContactFragment
import app.binding.DialerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.viewmodel.FavoritesViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.permissionx.guolindev.PermissionX as PermissionRequests
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.custom_view.auto_fit_edittext.AutoFitEditText
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.helper.ToneGeneratorHelper

/**
 * The fragment is its own click, long-click and text listener for every keypad view, so onClick
 * and onLongClick dispatch on the view id and one instance makes every edit to the field.
 */
@SuppressLint("Range")
class DialerFragment : BaseContactFragment(), OnClickListener, TextWatcher, OnLongClickListener {

    lateinit var binding: DialerBinding
    /**
     * Speed dial slot (1 to 9) of the latest long press. onActivityResult uses it as the suffix of
     * the preferences key, and it is saved with the instance state so that a pick returning after
     * recreation still writes to the same slot.
     */
    private var speedDialSlot = 0
    /**
     * Last non-empty text of the number field; selectionArgs builds both search patterns from it.
     */
    var query: String? = null
    /**
     * Holds the contact picker dialog most recently opened from a speed dial dialog.
     */
    var listAdapter: ContactPickerDialogFragment? = null
    /**
     * Created in onViewCreated and used by appendDigit for key tones; it is null before that
     * point.
     */
    private var toneHelper: ToneGeneratorHelper? = null
    val toneGenerator: ToneGeneratorHelper?
        get() = toneHelper
    private val viewModel by activityViewModels<FavoritesViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root must be a ConstraintLayout, since it is cast to one when the binding is
        // built below.
        val view = inflater.inflate(R.layout.fragment_dialer, container, false)

        // Every view of the layout must be there, the first missing one is reported by its name
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val btnCall = required<AppCompatImageView>(R.id.btn_call)
        val btnBackspace = required<AppCompatImageView>(R.id.btn_backspace)
        val editPhone = required<AutoFitEditText>(R.id.edit_phone)
        val key0 = required<AppCompatImageView>(R.id.key_0)
        val key1 = required<AppCompatImageView>(R.id.key_1)
        val key2 = required<AppCompatImageView>(R.id.key_2)
        val key3 = required<AppCompatImageView>(R.id.key_3)
        val key4 = required<AppCompatImageView>(R.id.key_4)
        val key5 = required<AppCompatImageView>(R.id.key_5)
        val key6 = required<AppCompatImageView>(R.id.key_6)
        val key7 = required<AppCompatImageView>(R.id.key_7)
        val key8 = required<AppCompatImageView>(R.id.key_8)
        val key9 = required<AppCompatImageView>(R.id.key_9)
        val keyHash = required<AppCompatImageView>(R.id.key_hash)
        val keyStar = required<AppCompatImageView>(R.id.key_star)
        val layoutMenu = required<FrameLayout>(R.id.layout_menu)
        val txtAddContact = required<MaterialTextView>(R.id.txt_add_contact)
        // The letter and digit labels are looked up only to confirm that they exist; they are not
        // kept in the binding.
        required<MaterialTextView>(R.id.txt_letters_1)
        required<MaterialTextView>(R.id.txt_letters_2)
        required<MaterialTextView>(R.id.txt_letters_3)
        required<MaterialTextView>(R.id.txt_letters_4)
        required<MaterialTextView>(R.id.txt_letters_5)
        required<MaterialTextView>(R.id.txt_letters_6)
        required<MaterialTextView>(R.id.txt_letters_7)
        required<MaterialTextView>(R.id.txt_letters_8)
        required<MaterialTextView>(R.id.txt_letters_9)
        val txtMatches = required<MaterialTextView>(R.id.txt_matches)
        val txtName = required<MaterialTextView>(R.id.txt_name)
        val txtNumber = required<MaterialTextView>(R.id.txt_number)
        required<MaterialTextView>(R.id.txt_digit_1)
        required<MaterialTextView>(R.id.txt_digit_2)
        required<MaterialTextView>(R.id.txt_digit_3)
        required<MaterialTextView>(R.id.txt_digit_4)
        required<MaterialTextView>(R.id.txt_digit_5)
        required<MaterialTextView>(R.id.txt_digit_6)
        required<MaterialTextView>(R.id.txt_digit_7)
        required<MaterialTextView>(R.id.txt_digit_8)
        required<MaterialTextView>(R.id.txt_digit_9)
        required<MaterialTextView>(R.id.txt_digit_10)
        required<MaterialTextView>(R.id.txt_digit_11)
        required<MaterialTextView>(R.id.txt_digit_12)

        // Arguments follow the order of the DialerBinding constructor, which holds only the views
        // that the listeners and handlers below touch.
        binding = DialerBinding(
            view as ConstraintLayout,
            btnCall, btnBackspace, editPhone,
            key0, key1, key2, key3, key4, key5, key6, key7, key8, key9,
            keyHash, keyStar, layoutMenu,
            txtAddContact, txtMatches, txtName, txtNumber
        )
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the speed dial slot is written; onViewCreated reads it back with 0 as the default.
        outState.putInt("speed_dial_slot", speedDialSlot)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Runs handleMmiCode on each edit. Non-empty text then shows backspace and reloads the contact
     * search; empty text clears the match views and hides backspace and add-contact.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A callback with start, before and count all zero changed nothing, so it is ignored.
        if (start != 0 || before != 0 || count != 0) {
            handleMmiCode()
            if (!s.isEmpty()) {
                binding.btnBackspace.isVisible = true
                query = s.toString()
                if (query == "") {
                    if (isAdded) {
                        LoaderManager.getInstance(this).markForRedelivery()
                    }
                } else if (FunctionHelper.hasPermission(activity, READ_CONTACTS)) {
                    reloadContacts()
                }
            } else {
                binding.txtMatches.text = ""
                binding.txtMatches.isVisible = false
                binding.txtName.text = ""
                binding.txtAddContact.isVisible = false
                binding.btnBackspace.isVisible = false
                // isAdded keeps LoaderManager from being reached while the fragment is detached.
                if (isAdded) {
                    LoaderManager.getInstance(this).markForRedelivery()
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the slot so that a speed dial pick finishing after recreation is stored under
        // the slot the user long-pressed.
        speedDialSlot = savedInstanceState?.getInt("speed_dial_slot", 0) ?: 0

        toneHelper = ToneGeneratorHelper(activity, 150L)

        // The text listener is attached before the tel: prefill below, so a prefilled number goes
        // through onTextChanged like a typed one.
        binding.editPhone.addTextChangedListener(this)
        binding.editPhone.setOnClickListener(this)

        binding.key0.setOnClickListener(this)
        binding.key0.setOnLongClickListener(this)

        binding.key1.setOnClickListener(this)
        binding.key1.setOnLongClickListener(this)

        binding.key2.setOnClickListener(this)
        binding.key2.setOnLongClickListener(this)

        binding.key3.setOnClickListener(this)
        binding.key3.setOnLongClickListener(this)

        binding.key4.setOnClickListener(this)
        binding.key4.setOnLongClickListener(this)

        binding.key5.setOnClickListener(this)
        binding.key5.setOnLongClickListener(this)

        binding.key6.setOnClickListener(this)
        binding.key6.setOnLongClickListener(this)

        binding.key7.setOnClickListener(this)
        binding.key7.setOnLongClickListener(this)

        binding.key8.setOnClickListener(this)
        binding.key8.setOnLongClickListener(this)

        binding.key9.setOnClickListener(this)
        binding.key9.setOnLongClickListener(this)

        binding.keyStar.setOnClickListener(this)
        binding.keyStar.setOnLongClickListener(this)

        binding.keyHash.setOnClickListener(this)
        binding.keyHash.setOnLongClickListener(this)

        // The menu area reacts only to long presses, which open the paste popup in onLongClick.
        binding.layoutMenu.setOnLongClickListener(this)

        binding.btnBackspace.setOnClickListener(this)
        binding.btnBackspace.setOnLongClickListener(this)

        binding.btnCall.setOnClickListener(this)

        binding.txtAddContact.setOnClickListener(this)

        binding.txtName.setOnClickListener(this)

        binding.txtMatches.setOnClickListener(this)

        // Input type 0 requests no soft keyboard input, so text arrives through the keypad
        // buttons, the tel: prefill, pasting and the handlers below.
        binding.editPhone.inputType = 0
        binding.editPhone.requestFocus()
        binding.btnBackspace.isVisible = false
        val intent = activity?.intent
        val data = intent?.data
        // When the hosting activity was started with a tel: URI, its scheme-specific part fills
        // the field with the caret at its end; for example "tel:5551234" gives "5551234".
        if (data != null && data.scheme?.equals("tel") == true) {
            val phone = intent?.data?.schemeSpecificPart
            if (phone != null) {
                binding.editPhone.setText(phone)
                val editTextPhone = binding.editPhone
                val position = editTextPhone.text?.length
                if (position != null) {
                    editTextPhone.setSelection(position)
                }
                binding.editPhone.isSelected = false
            }
        }
        viewModel.isFilterApplied(false)
    }

    /**
     * Rows of the phone data table are searched, so a contact with several numbers can match once
     * per number.
     */
    override val contentUri: Uri get() = CommonDataKinds.Phone.CONTENT_URI

    /**
     * No NUMBER column here. showContacts reads it with a second query.
     */
    override val projection: Array<String> get() = arrayOf(
        CommonDataKinds.Contactables._ID,
        CommonDataKinds.Contactables.CONTACT_ID,
        CommonDataKinds.Contactables.DISPLAY_NAME
    )

    /**
     * There are two placeholders: the first matches the display name against a glob and the second
     * matches the number with LIKE. selectionArgs supplies them in that order.
     */
    override val selection: String get() {
        return "(" + CommonDataKinds.Phone.DISPLAY_NAME + " GLOB ?" + ") OR (" +
                CommonDataKinds.Phone.NUMBER + " LIKE ?)"
    }

    override val selectionArgs: Array<String> get() {
        // Digits are replaced by their entry of the glob array, "+" stays as it is
        val stringArray = resources.getStringArray(R.array.globs)
        val normalizedGlob = StringBuilder()
        // Spaces and control characters at both ends are dropped before the patterns are built.
        val query = query?.trim { it <= ' ' }
        val queryLength = query?.length
        if (query != null && queryLength != null) {
            // Example: the query "2k" becomes the globs entry at index 2 followed by "[kK]". The
            // first argument is that text plus "*", and the second is "%2k%".
            for (i in 0 until queryLength) {
                val c = query[i].code
                // Codes 48 to 57 are the characters '0' to '9', so c - 48 is the digit value and
                // picks that array entry; for example '7' (55) takes index 7.
                if (c in 48..57) {
                    normalizedGlob.append(stringArray[c - 48])
                } else if (c == '+'.code) {
                    normalizedGlob.append(c.toChar())
                } else {
                    // Append two characters for each one to support
                    // case-insensitive searching, e.g. "[Kk]"
                    normalizedGlob.append('[').append(c.toChar()
                        .lowercaseChar()).append(c.toChar().uppercaseChar()).append(']')
                }
            }
        }
        // The trailing "*" makes the glob match from the start of the name, while the LIKE pattern
        // finds the text anywhere in the number.
        return arrayOf("$normalizedGlob*", "%$query%")
    }

    /**
     * Results are sorted by display name, so showContacts shows the alphabetically first match.
     */
    override val sortOrder: String get() = CommonDataKinds.Contactables.DISPLAY_NAME

    /**
     * Shows only the first row of the search: its name, its number from a second query by row id,
     * and how many more rows matched. A null or empty cursor clears these views and offers to add
     * a contact instead.
     */
    override fun showContacts(loader: Loader<Cursor>, cursor: Cursor?) {
        if (query?.isNotEmpty() == true) {
            binding.txtName.text = ""
            binding.txtNumber.text = ""
            binding.txtAddContact.isVisible = false
        }
        if (cursor != null && cursor.moveToFirst()) {
            val name: CharSequence? =
                cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables.DISPLAY_NAME))
            // The _ID is the phone data row id because contentUri is the phone table, which is why
            // the follow-up query filters on Phone._ID.
            var id = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables._ID))
            if (!id.isNullOrEmpty() && !id.isBlank()) {
                var data: Cursor? = null
                // A query that throws is swallowed and leaves data null, so the number line simply
                // stays empty.
                try {
                    data =
                        activity?.contentResolver?.query(
                            CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            CommonDataKinds.Phone._ID + "= ?",
                            arrayOf(id),
                            null
                        )
                } catch (_: Exception) {
                }
                if (data != null) {
                    if (data.moveToFirst()) {
                        val phoneNumber =
                            data.getString(data.getColumnIndex(CommonDataKinds.Phone.NUMBER))
                        binding.txtNumber.text = phoneNumber
                    } else {
                        Toast.makeText(
                            activity, activity?.getString(R.string.error_loading_contact), Toast
                                .LENGTH_SHORT
                        ).show()
                    }
                }
                data?.close()
            }
            if (!name.isNullOrEmpty()) {
                binding.txtName.text = name.trim { it <= ' ' }.toString()
            }
            // The match count is updated only while the field holds text.
            if (binding.editPhone.text.toString() != "") {
                // Example: a cursor of 4 rows gives 3, shown through the additional_numbers_found
                // format; a single row hides the label.
                val numberPick = cursor.count - 1
                if (numberPick >= 1) {
                    binding.txtMatches.text =
                        activity?.getString(R.string.additional_numbers_found)?.format(
                            "$numberPick"
                        )
                    binding.txtMatches.isVisible = true
                } else {
                    binding.txtMatches.text = ""
                    binding.txtMatches.isVisible = false
                }
            }
            binding.txtAddContact.isVisible = false
        } else {
            binding.txtName.text = ""
            binding.txtNumber.text = ""
            binding.txtMatches.text = ""
            binding.txtMatches.isVisible = false
            binding.txtAddContact.isVisible = true
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    /**
     * Dispatches taps by view id. Keys insert characters, and the other views add contacts,
     * request permissions, delete text, place calls or copy the matched number into the field.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {
            // First tries the show-or-create action for the typed number, then falls back to a
            // plain contact insert carrying the number. A toast appears only when both launches
            // throw.
            R.id.txt_add_contact -> {
                val phone = binding.editPhone.text.toString()
                try {
                    startActivity(
                        Intent(
                            "com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
                            Uri.parse("tel:$phone")
                        )
                    )
                } catch (_: Exception) {
                    try {
                        val intent =
                            Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                        startActivity(intent)
                    } catch (_: Exception) {
                        Toast.makeText(
                            activity, activity?.getString(R.string.failed_to_add_contact), Toast
                                .LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Asks for read and write contact permissions and hands the outcome to
            // DialerActionHandler with 10. The dialogs either explain the request or point to
            // settings after a denial.
            R.id.txt_matches -> {
                if (isAdded && activity != null) {
                    PermissionRequests.init(requireActivity())
                        .permissions(
                            arrayOf(
                                READ_CONTACTS,
                                WRITE_CONTACTS
                            ).toList()
                        )
                        .onForwardToSettings { scope, deniedList ->
                            scope.showForwardToSettingsDialog(
                                deniedList,
                                getString(R.string.permission_contacts_manageinfo),
                                getString(android.R.string.ok),
                                getString(android.R.string.cancel)
                            )
                        }
                        .onExplainRequestReason { scope, deniedList ->
                            scope.showRequestReasonDialog(
                                deniedList,
                                getString(R.string.permission_contacts),
                                getString(android.R.string.ok),
                                getString(android.R.string.cancel)
                            )
                        }
                        .request(DialerActionHandler(this, 10))
                }
            }

            // With no selection, deletes the one character before the caret; with a selection,
            // deletes the selected range and leaves the caret at its start.
            R.id.btn_backspace -> {
                val phone = binding.editPhone.text.toString()
                val start = binding.editPhone.selectionStart
                val end = binding.editPhone.selectionEnd
                if (start == end) {
                    if (start != 0) {
                        // Example: "12345" with the caret at 3 gives left "12" and right "45", so
                        // the field becomes "1245" with the caret at 2. A caret at 0 leaves the
                        // text unchanged.
                        val left = phone.subSequence(0, start - 1)
                        val right = phone.subSequence(start, phone.length)
                        val t = "" + left + right
                        binding.editPhone.setText(t)
                        binding.editPhone.setSelection(start - 1)
                        // An emptied field also clears the shown name and number and hides the
                        // caret; onTextChanged clears the remaining match views.
                        if (t.isEmpty()) {
                            binding.txtNumber.text = ""
                            binding.txtName.text = ""
                            binding.editPhone.isCursorVisible = false
                            return
                        }
                    }
                } else {
                    val left = phone.subSequence(0, start)
                    val right = phone.subSequence(end, phone.length)
                    val t = "" + left + right
                    binding.editPhone.setText(t)
                    // end - (end - start) equals start; for example, deleting the selection 1..4
                    // of "12345" leaves "15" with the caret at 1.
                    binding.editPhone.setSelection(end - (end - start))
                    if (t.isEmpty()) {
                        binding.txtNumber.text = ""
                        binding.txtName.text = ""
                        binding.editPhone.isCursorVisible = false
                        return
                    }
                }
            }

            // With text in the field, requests call and phone state permissions and dials once
            // both are granted. With an empty field, it requests call log permissions instead and
            // hands the result to DialerActionHandler with 0.
            R.id.btn_call -> {
                val phone = binding.editPhone.text
                if (phone?.isNotEmpty() == true) {
                    if (phone.isNotEmpty()) {
                        if (isAdded && activity != null) {
                            PermissionRequests.init(requireActivity())
                                .permissions(
                                    arrayOf(
                                        CALL_PHONE,
                                        READ_PHONE_STATE
                                    ).toList()
                                )
                                .onForwardToSettings { scope, deniedList ->
                                    scope.showForwardToSettingsDialog(
                                        deniedList,
                                        getString(R.string.permission_dial_call_phones_info),
                                        getString(android.R.string.ok),
                                        getString(android.R.string.cancel)
                                    )
                                }
                                .onExplainRequestReason { scope, deniedList ->
                                    scope.showRequestReasonDialog(
                                        deniedList,
                                        getString(R.string.permission_dial_call_phones),
                                        getString(android.R.string.ok),
                                        getString(android.R.string.cancel)
                                    )
                                }
                                .request { allGranted, _, _ ->
                                    if (allGranted) {
                                        // Uri.encode percent-encodes characters such as '#' so
                                        // that they stay part of the number in the tel: URI.
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse("tel:" + Uri.encode(phone.toString()))
                                            )
                                        )
                                    }
                                }
                        }
                    } else {
                        Toast.makeText(
                            activity, activity?.getString(R.string.error_loading_contact), Toast
                                .LENGTH_SHORT
                        ).show()
                    }
                    // This runs right after the permission request starts, without waiting for its
                    // result. The text before the caret is removed, and when nothing remains the
                    // number, name and match views are cleared too.
                    val phone2 = binding.editPhone.text.toString()
                    val cursorPos = phone2.subSequence(binding.editPhone.selectionEnd, phone2.length)
                    binding.editPhone.setText(cursorPos)
                    if (cursorPos.isEmpty()) {
                        binding.editPhone.isCursorVisible = false
                        binding.txtNumber.text = ""
                        binding.txtName.text = ""
                        binding.txtMatches.text = ""
                        binding.txtAddContact.isVisible = false
                        binding.editPhone.text = null
                    }
                } else if (isAdded && activity != null) {
                    PermissionRequests.init(requireActivity())
                        .permissions(
                            arrayOf(
                                READ_CALL_LOG,
                                WRITE_CALL_LOG
                            ).toList()
                        )
                        .onForwardToSettings { scope, deniedList ->
                            scope.showForwardToSettingsDialog(
                                deniedList,
                                getString(R.string.permission_call_log_info),
                                getString(android.R.string.ok),
                                getString(android.R.string.cancel)
                            )
                        }
                        .onExplainRequestReason { scope, deniedList ->
                            scope.showRequestReasonDialog(
                                deniedList,
                                getString(R.string.permission_call_log),
                                getString(android.R.string.ok),
                                getString(android.R.string.cancel)
                            )
                        }
                        .request(DialerActionHandler(this, 0))
                }
            }

            // Tapping the shown name replaces the field with the matched number, moves the caret
            // to its end and clears the name.
            R.id.txt_name -> {
                val phone = binding.txtNumber.text
                if (phone.isNotEmpty()) {
                    // Trims the text before the caret the same way clearAfterCursor does; the
                    // setText that follows then replaces the result.
                    val phone2 = binding.editPhone.text.toString()
                    val cursorPos = phone2.subSequence(binding.editPhone.selectionEnd, phone2.length)
                    binding.editPhone.setText(cursorPos)
                    if (cursorPos.isEmpty()) {
                        binding.editPhone.isCursorVisible = false
                    }
                    binding.editPhone.setSelection(0)
                    binding.editPhone.setText(binding.txtNumber.text.toString())
                    binding.editPhone.setSelection(binding.txtNumber.text.length)
                    binding.txtName.text = ""
                }
            }

            // The caret, hidden when the field empties, shows again once the field is tapped.
            R.id.edit_phone -> {
                binding.editPhone.isCursorVisible = true
            }

            // Each key inserts its character at the selection; keys 1 to 9 also start speed dial
            // on a long press.
            R.id.key_1 -> appendDigit('1', v)

            R.id.key_2 -> appendDigit('2', v)

            R.id.key_3 -> appendDigit('3', v)

            R.id.key_4 -> appendDigit('4', v)

            R.id.key_5 -> appendDigit('5', v)

            R.id.key_6 -> appendDigit('6', v)

            R.id.key_7 -> appendDigit('7', v)

            R.id.key_8 -> appendDigit('8', v)

            R.id.key_9 -> appendDigit('9', v)

            R.id.key_star -> appendDigit('*', v)

            R.id.key_0 -> appendDigit('0', v)

            R.id.key_hash -> appendDigit('#', v)
        }
    }

    /**
     * Returning true consumes the long press. On false, the framework still delivers the click on
     * release, so a key without its own long action types its character as usual.
     */
    override fun onLongClick(v: View): Boolean {
        val phone = binding.editPhone.text.toString()
        val start = binding.editPhone.selectionStart
        val end = binding.editPhone.selectionEnd

        when (v.id) {
            // Keys 1 to 9 return whether a number is stored in that slot. An empty slot therefore
            // opens its set-up dialog and still types the digit.
            R.id.key_2 -> return handleSpeedDial(2)

            R.id.key_3 -> return handleSpeedDial(3)

            R.id.key_4 -> return handleSpeedDial(4)

            R.id.key_5 -> return handleSpeedDial(5)

            R.id.key_6 -> return handleSpeedDial(6)

            R.id.key_7 -> return handleSpeedDial(7)

            R.id.key_8 -> return handleSpeedDial(8)

            R.id.key_9 -> return handleSpeedDial(9)

            // Opens the paste popup centred over the menu area and always consumes the press.
            R.id.layout_menu -> {
                if (isAdded && activity != null) {
                    val anchor = binding.layoutMenu
                    val view = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.popup_menu, null, false)
                        ?: throw NullPointerException("rootView")
                    val card = view as MaterialCardView
                    val window = PopupWindow(anchor.context)
                    window.isOutsideTouchable = true
                    // A fully transparent background (colour 0) leaves only the card visible.
                    window.setBackgroundDrawable(ColorDrawable(0))
                    // Mode 0 is MeasureSpec.UNSPECIFIED, so the card measures at its natural size,
                    // which the centring below needs before the window is shown.
                    card.measure(
                        View.MeasureSpec.makeMeasureSpec(0, 0),
                        View.MeasureSpec.makeMeasureSpec(0, 0)
                    )
                    // Tapping the card pastes a copied number into the field and closes the popup.
                    card.setOnClickListener(ActionClickListener(5, this, window))
                    window.contentView = card
                    // Gravity 0 below uses absolute screen coordinates. Example: an anchor at x
                    // 100 and 40 wide with a card 200 wide gives x = 100 - (200 - 40) / 2 = 20, so
                    // both share the same centre.
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    val size = Size(
                        window.contentView.measuredWidth,
                        window.contentView.measuredHeight
                    )
                    // Center the popup over the anchor
                    window.showAtLocation(
                        anchor,
                        0,
                        location[0] - (size.width - anchor.width) / 2,
                        location[1] - (size.height - anchor.height) / 2
                    )
                }
                return true
            }

            // Long press on 0 inserts "+" in place of the selection; an empty field becomes "+"
            // with the caret at 1. Returning true keeps the click from also adding "0".
            R.id.key_0 -> {
                val left = phone.subSequence(0, start)
                val right = phone.subSequence(end, phone.length)
                val t = "" + left + "+" + right
                binding.editPhone.setText(t)
                binding.editPhone.setSelection(start + 1)
                return true
            }

            R.id.key_1 -> return handleSpeedDial(1)

            // Long press on backspace drops everything before the caret.
            R.id.btn_backspace -> {
                clearAfterCursor()
                return true
            }

            R.id.btn_call -> return false

            R.id.txt_name -> return false

            R.id.key_star -> return false

            R.id.key_hash -> return false
        }
        return false
    }

    /**
     * Handles the speed dial contact pick and the result of request code 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an accepted pick with returned data counts; a cancelled pick leaves the slot as it
        // was.
        if (requestCode == REQUEST_CODE_PICK_CONTACT_FOR_SPEED_DIAL && resultCode == Activity.RESULT_OK && data != null) {
            val contactRef =
                lookupKeyOf(data.data)

            if (contactRef == null || contactRef.length == 0 || contactRef.isBlank()) {
                return
            } else {
                var data: Cursor? = null
                // Looks up the contact's phone rows by lookup key and stores the number of the
                // first row returned.
                try {
                    data =
                        activity?.contentResolver?.query(
                            CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            CommonDataKinds.Phone.LOOKUP_KEY + "= ?",
                            arrayOf(contactRef),
                            null
                        )
                } catch (_: Exception) {
                }
                if (data != null) {
                    if (data.moveToFirst()) {
                        val phoneNumber =
                            data.getString(data.getColumnIndex(CommonDataKinds.Phone.NUMBER))

                        val editor: SharedPreferences.Editor? =
                            activity?.getSharedPreferences("preference", Context.MODE_PRIVATE)?.edit()
                        // The key is "speed_dial" plus the slot, e.g. "speed_dial3" after a long
                        // press on 3. handleSpeedDial reads the same file and key.
                        editor?.putString("speed_dial" + speedDialSlot, phoneNumber)
                        editor?.apply()
                    } else {
                        Toast.makeText(
                            activity,
                            activity?.getString(R.string.error_loading_contact),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                data?.close()
            }
        } else if (requestCode == REQUEST_CODE_ACTIVITY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                handleMmiCode()
            } else {
                clearAfterCursor()
            }
        }
    }

    // Reads the lookup key of the picked phone row, or null when it cannot be read.
    private fun lookupKeyOf(uri: Uri?): String? {
        // A missing URI yields null, which onActivityResult treats as nothing to store.
        if (uri == null) return null
        return try {
            // use closes the cursor. A query that throws, returns no cursor or returns no row
            // yields null.
            activity?.contentResolver?.query(
                uri, arrayOf(CommonDataKinds.Phone.LOOKUP_KEY), null, null, null
            )?.use { if (it.moveToFirst()) it.getString(0) else null }
        } catch (_: Exception) {
            null
        }
    }

    // Offers to run a secret code of the form *#*#...#*#*
    private fun handleMmiCode() {
        if (isAdded) {
            val phone = binding.editPhone.text.toString()
            // The two markers take 8 characters, so the length check requires at least one
            // character between them, as in "*#*#123#*#*".
            if (phone.length > 8 && phone.startsWith("*#*#") && phone.endsWith("#*#*")) {
                val builder =
                    activity?.let {
                        AlertDialogBuilder(
                            it,
                            R.style.MyAlertDialogTheme
                        )
                    }
                builder?.setTitle(activity?.getString(R.string.scanning_mmi_code))
                builder?.setMessage(activity?.getString(R.string.apply_mmi_code_warning_message))
                builder?.setPositiveButton(activity?.getString(R.string.yes)) { _, _ ->
                    try {
                        // The confirmed code is dialled as an encoded tel: URI; launch failures
                        // are ignored.
                        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(phone))))
                    } catch (_: Exception) {
                    }
                }
                builder?.setNeutralButton(activity?.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                // The dialog is shown only while the activity exists and is not finishing.
                if (activity != null && activity?.isFinishing == false && builder != null) {
                    builder.show()
                }
            }
        }
    }

    /**
     * Keeps only the text after the selection end; "12345" with the caret at 3 becomes "45". With
     * the caret at the end the field empties, and the name, number and add-contact views are
     * cleared. The initialization check lets onActivityResult call it before the view exists.
     */
    fun clearAfterCursor() {
        if (::binding.isInitialized) {
            val phone = binding.editPhone.text.toString()
            val cursorPos = phone.subSequence(binding.editPhone.selectionEnd, phone.length)

            binding.editPhone.setText(cursorPos)
            if (cursorPos.isEmpty()) {
                binding.editPhone.isCursorVisible = false
                binding.txtNumber.text = ""
                binding.txtName.text = ""
                binding.txtAddContact.isVisible = false
            }
        }
    }

    /**
     * Inserts the character over the selection and moves the caret just past it. It then gives
     * haptic feedback and, when DTMF is enabled, plays a tone.
     */
    private fun appendDigit(digit: Char, view: View) {
        try {
            val phone = binding.editPhone.text.toString()
            val start = binding.editPhone.selectionStart
            val end = binding.editPhone.selectionEnd
            val length = phone.length
            if (phone.isEmpty()) {
                binding.editPhone.isCursorVisible = false
            }
            // Example: "12" with the caret at 1 and digit '5' gives "152" with the caret at 2.
            val left = phone.subSequence(0, start)
            val right = phone.subSequence(end, length)
            val t = "" + left + digit + right
            binding.editPhone.setText(t)
            binding.editPhone.setSelection(start + 1)
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            // is12Key accepts 0 to 9, '*' and '#', and each key here passes one of these. The tone
            // is stopped 100 ms later through a main-thread handler.
            if (true == Preferences.isDTMFEnable(activity) && PhoneNumberUtils.is12Key(digit)) {
                toneHelper?.startTone(digit)
                Handler(Looper.getMainLooper()).postDelayed({
                    toneHelper?.stopTone()
                }, 100L)
            }
        } catch (e1: Exception) {
            // Any failure while editing is printed and otherwise ignored, so the remaining steps
            // of that key press are skipped.
            e1.printStackTrace()
        }
    }

    /**
     * Remembers callType as the active slot, then shows one of two dialogs. With no stored number,
     * a set-up dialog's button opens the contact picker; with a number, the dialog either calls it
     * or edits the slot through the same picker. Returns true only when a number was stored.
     */
    private fun handleSpeedDial(callType: Int): Boolean {
        speedDialSlot = callType
        val slotSd: String? =
            activity?.applicationContext?.getSharedPreferences("preference", Context.MODE_PRIVATE)
                ?.getString("speed_dial" + callType, null)
        if (slotSd == null) {
            val builder =
                activity?.let {
                    AlertDialogBuilder(
                        it,
                        R.style.MyAlertDialogTheme
                    )
                }
            builder?.setTitle(activity?.getString(R.string.speed_dial_settings))
            builder?.setMessage(
                activity?.getString(
                    R.string.speed_dial_settings_message
                )
            )
            builder?.setPositiveButton(activity?.getString(R.string.speed_dial_set)) { _, _ ->
                val dialogFragment = ContactPickerDialogFragment(activity)
                listAdapter = dialogFragment
                // The picker's callback launches a system pick of phone rows. Its result arrives
                // in onActivityResult under REQUEST_CODE_PICK_CONTACT_FOR_SPEED_DIAL and is saved
                // under speedDialSlot's key.
                dialogFragment.callback = object : ContactPickerDialogFragment.Callback {
                    @Suppress("DEPRECATION")
                    override fun onClick() {
                        val i = Intent().apply {
                            action = Intent.ACTION_PICK
                            type = CommonDataKinds.Phone.CONTENT_TYPE
                        }
                        startActivityForResult(i, REQUEST_CODE_PICK_CONTACT_FOR_SPEED_DIAL)
                    }
                }
                listAdapter?.show(requireActivity().supportFragmentManager, null)
            }
            builder?.setNeutralButton(activity?.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            if (activity != null && activity?.isFinishing == false && builder != null) {
                builder.show()
            }
        } else {
            val builder =
                activity?.let {
                    AlertDialogBuilder(
                        it,
                        R.style.MyAlertDialogTheme
                    )
                }
            builder?.setTitle(activity?.getString(R.string.speed_dial_settings))
            // The stored number fills the placeholder of the call message format.
            builder?.setMessage(activity?.getString(R.string.speed_dial_settings_message_call)?.format(slotSd))
            builder?.setPositiveButton(activity?.getString(R.string.speed_dial_call)) { _, _ ->
                try {
                    // The stored number is dialled as an encoded tel: URI, and a failed launch is
                    // ignored.
                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(slotSd))))
                } catch (_: Exception) {
                }
            }
            builder?.setNeutralButton(activity?.getString(R.string.speed_dial_edit)) { _, _ ->
                val dialogFragment = ContactPickerDialogFragment(activity)
                listAdapter = dialogFragment
                // Uses the same pick flow as the set-up branch, so editing overwrites the number
                // stored under this slot.
                dialogFragment.callback = object : ContactPickerDialogFragment.Callback {
                    @Suppress("DEPRECATION")
                    override fun onClick() {
                        val i = Intent(
                            Intent.ACTION_PICK, CommonDataKinds.Phone.CONTENT_URI
                        ).apply {
                            type = CommonDataKinds.Phone.CONTENT_TYPE
                        }
                        startActivityForResult(i, REQUEST_CODE_PICK_CONTACT_FOR_SPEED_DIAL)
                    }
                }
                listAdapter?.show(requireActivity().supportFragmentManager, null)
            }
            if (activity != null && activity?.isFinishing == false && builder != null) {
                builder.show()
            }
        }
        return slotSd != null
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the pick
     * code must stay distinct from 1.
     */
    private companion object {
        const val REQUEST_CODE_PICK_CONTACT_FOR_SPEED_DIAL = 12345
        const val REQUEST_CODE_ACTIVITY_RESULT = 1
    }
}
