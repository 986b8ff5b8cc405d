/*
 * Bottom-sheet dialog with two buttons and a close image, whose listeners are taken from its host.
 * onCreateView inflates the layout, verifies each required view, and builds a DialogWatchAdBinding
 * from the root, both buttons and the image. onViewCreated then attaches WatchAdClickListener with
 * actions 0, 1 and 2. onResume fills watchAdListener and adListener from the parent fragment, or
 * from the context when there is no parent, so both stay null until the dialog first resumes. show
 * adds the fragment through a transaction that is allowed to commit after state has been saved.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import app.binding.DialogWatchAdBinding
import app.photos.UpgradeListener
import t6.ViewFinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.interfaces.OnWatchVideoAdClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as f_2

public class WatchAdDialog : f_2() {
    lateinit var binding: DialogWatchAdBinding

    /**
     * Both listeners are set in onResume from the same host object, cast to each interface.
     */
    var watchAdListener : OnWatchVideoAdClickListener? = null
    var adListener : UpgradeListener? = null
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
        val view = layoutInflater.inflate(R.layout.dialog_watch_ad, null, false)
        // Every required view must be present; otherwise the missing id is reported.
        var id = R.id.button_one
        // Before each lookup, id is set to that view's id, so a failed check leaves it naming the
        // missing view for the message below.
        val buttonOne = ViewFinder.findChildViewById(view, R.id.button_one) as MaterialButton?
        if (buttonOne != null) {
            id = R.id.button_two
            val buttonTwo = ViewFinder.findChildViewById(view, R.id.button_two) as MaterialButton?
            if (buttonTwo != null) {
                // The group, the two texts and the progress bar are checked for presence only and
                // are not kept in the binding.
                id = R.id.watch_ad_group_017f
                if ((ViewFinder.findChildViewById(view, R.id.watch_ad_group_017f) as Group?) != null) {
                    id = R.id.watch_ad_image
                    val image = ViewFinder.findChildViewById(view, R.id.watch_ad_image) as AppCompatImageView?
                    if (image != null) {
                        id = R.id.watch_ad_text_0251
                        if ((ViewFinder.findChildViewById(view, R.id.watch_ad_text_0251) as MaterialTextView?) != null) {
                            id = R.id.watch_ad_text_02bb
                            if ((ViewFinder.findChildViewById(view, R.id.watch_ad_text_02bb) as MaterialTextView?) != null) {
                                id = R.id.watch_ad_progress_bar_0334
                                if ((ViewFinder.findChildViewById(view, R.id.watch_ad_progress_bar_0334) as ProgressBar?) != null) {
                                    val root = view as ConstraintLayout
                                    binding = DialogWatchAdBinding(root, buttonOne, buttonTwo, image)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onResume() {
        super.onResume()
        // The parent fragment takes precedence over the context, and the host must implement both
        // interfaces, because a nullable cast still throws ClassCastException on a mismatched
        // non-null object; if neither exists, the listeners keep their earlier values.
        if (parentFragment != null) {
            watchAdListener = parentFragment as OnWatchVideoAdClickListener?
            adListener = parentFragment as UpgradeListener?
        } else if (context != null) {
            watchAdListener = context as OnWatchVideoAdClickListener?
            adListener = context as UpgradeListener?
        }
    }

    public override fun onSaveInstanceState(bundle: Bundle) {
    }

    public override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        // Disables cancelling by back press and outside touch; it is done in onStart because the
        // dialog exists by then.
        dialog?.setCancelable(false)
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (binding.firstButton as MaterialButton).setOnClickListener(WatchAdClickListener(this, 0))
        (binding.secondButton as MaterialButton).setOnClickListener(WatchAdClickListener(this, 1))
        (binding.closeImage as AppCompatImageView).setOnClickListener(WatchAdClickListener(this, 2))
    }

    public override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, but in that case the addition can be lost when the host is restored.
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // The dialog is not shown when the transaction cannot be committed.
        }
    }
}
