/*
 * Bottom-sheet rating dialog that inflates its layout, checks that each required view exists,
 * wraps the views in a c_2 binding, and then wires a rating bar and three text views to listeners.
 * onCreateView builds the binding, which onViewCreated and DialogClickListener both read, so it
 * must have succeeded before either runs. Once started, the dialog cannot be cancelled by back
 * press or by touching outside it, and it skips the base class's state saving.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import t6.ViewFinder
import com.google.android.material.datepicker.c_2
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as f_2

class RatingDialog : f_2() {
    companion object {
        /**
         * Upper-cases the first letter at the start of the string and after each whitespace,
         * leaving every other character as it is: "3d mIXed" becomes "3D MIXed". An empty string
         * is returned unchanged.
         */
        @JvmStatic
        fun capitalizeWords(str: String): String {
            if (TextUtils.isEmpty(str)) {
                return str
            }
            val charArray: CharArray? = str.toCharArray()
            val sb: StringBuilder = StringBuilder()
            // z is true while waiting for the first letter of a word; whitespace sets it and that
            // letter clears it, so leading digits or punctuation do not end the wait.
            var z: Boolean = true
            if (charArray != null) {
                for (c: Char in charArray) {
                    if (!z) {
                        if (Character.isWhitespace(c)) {
                            z = true
                        }
                        sb.append(c)
                    } else if (Character.isLetter(c)) {
                        sb.append(Character.toUpperCase(c))
                        z = false
                    } else {
                        sb.append(c)
                    }
                }
            }
            val sb2: String = sb.toString()
            return sb2
        }
    }

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: c_2

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 2132017175)
    }

    public override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
    ): View {
        // Inflated without a parent and not attached, since the fragment attaches the returned
        // root itself.
        val view = layoutInflater.inflate(R.layout.dialog_rating, null, false)
        // Every required view must be present; otherwise the missing id is reported.
        var id = R.id.first_text
        // Before each lookup, id is set to the view being checked, so a failed check falls through
        // to the throw with that view's resource name.
        val firstText = ViewFinder.findChildViewById(view, R.id.first_text) as MaterialTextView?
        if (firstText != null) {
            id = R.id.second_text
            val secondText = ViewFinder.findChildViewById(view, R.id.second_text) as MaterialTextView?
            if (secondText != null) {
                id = R.id.third_text
                val thirdText = ViewFinder.findChildViewById(view, R.id.third_text) as MaterialTextView?
                if (thirdText != null) {
                    id = R.id.feedback_input
                    val feedbackInput = ViewFinder.findChildViewById(view, R.id.feedback_input) as AppCompatEditText?
                    if (feedbackInput != null) {
                        // These three views are only checked for presence and are not passed to
                        // the binding.
                        id = R.id.rating_text_011f
                        if ((ViewFinder.findChildViewById(view, R.id.rating_text_011f) as MaterialTextView?) != null) {
                            id = R.id.rating_image_0120
                            if ((ViewFinder.findChildViewById(view, R.id.rating_image_0120) as AppCompatImageView?) != null) {
                                id = R.id.rating_text_0121
                                if ((ViewFinder.findChildViewById(view, R.id.rating_text_0121) as MaterialTextView?) != null) {
                                    id = R.id.first_group
                                    val firstGroup = ViewFinder.findChildViewById(view, R.id.first_group) as Group?
                                    if (firstGroup != null) {
                                        id = R.id.rating_rating_bar
                                        val ratingBar = ViewFinder.findChildViewById(view, R.id.rating_rating_bar) as AppCompatRatingBar?
                                        if (ratingBar != null) {
                                            id = R.id.second_group
                                            val secondGroup = ViewFinder.findChildViewById(view, R.id.second_group) as Group?
                                            if (secondGroup != null) {
                                                binding = c_2(
                                                    view as ConstraintLayout,
                                                    firstText, secondText, thirdText, feedbackInput,
                                                    firstGroup, ratingBar, secondGroup
                                                )
                                                val root: ConstraintLayout = binding.a as ConstraintLayout
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check fails; the exception names the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onSaveInstanceState(bundle: Bundle) {
    }

    public override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        // Runs in onStart because the dialog object exists by then; the safe call covers a
        // fragment that has no dialog.
        dialog?.setCancelable(false)
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        // Clicks on b, c and d pass actions 0, 1 and 2 to DialogClickListener, so d sends feedback
        // while the other two only dismiss; rating changes go to RatingChangeListener.
        super.onViewCreated(view, bundle)
        (binding.g as AppCompatRatingBar).getProgressDrawable()
        (binding.g as AppCompatRatingBar).setOnRatingBarChangeListener(RatingChangeListener(this))
        (binding.b as MaterialTextView).setOnClickListener(DialogClickListener(this, 0))
        (binding.c as MaterialTextView).setOnClickListener(DialogClickListener(this, 1))
        (binding.d as MaterialTextView).setOnClickListener(DialogClickListener(this, 2))
    }
}
