package app.dialog

import adapters.CallAdapter
import ads.DispatchingClickListener
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.binding.ListLayoutBinding
import app.dialer.BottomSheetShowListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import androidx.viewbinding.ViewBindings as ViewFinder
import com.google.android.material.bottomsheet.BottomSheetDialog as e_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as f_2

/**
 * A bottom sheet dialog fragment that displays a list of items using a RecyclerView.
 */
class ItemListDialog : f_2() {

    lateinit var bottomSheetDialog: e_2
    var behavior: BottomSheetBehavior<*>? = null
    lateinit var binding: ListLayoutBinding
    /**
     * Items set before the view exists are shown in onViewCreated. Null shows nothing until
     * showItems is called.
     */
    var items: List<Any>? = null

    /**
     * Creates the view for the dialog fragment.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // The parent is used only for layout params. The view is not attached to it here.
        val rootView = layoutInflater.inflate(R.layout.list_layout, viewGroup, false)
        val rootLayout = rootView as ConstraintLayout
        // Every required child view is checked in turn; the last id tried is reported when one is missing
        var missingId = R.id.iconImage
        val iconImage = ViewFinder.findChildViewById<View>(rootView, R.id.iconImage) as AppCompatImageView?
        if (iconImage != null) {
            missingId = R.id.itemList
            val itemList = ViewFinder.findChildViewById<View>(rootView, R.id.itemList) as RecyclerView?
            if (itemList != null) {
                missingId = R.id.tvHeading
                // The heading must exist but is not kept in the binding.
                if (ViewFinder.findChildViewById<View>(rootView, R.id.tvHeading) as MaterialTextView? != null) {
                    binding = ListLayoutBinding(rootLayout, iconImage, itemList)
                    return binding.rootLayout
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Creates the dialog for the fragment.
     */
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The base dialog must be an e_2 or this cast throws. It is kept in a field for later use.
        val bottomSheetDialog = super.onCreateDialog(bundle) as e_2
        this.bottomSheetDialog = bottomSheetDialog
        bottomSheetDialog.setOnShowListener(BottomSheetShowListener(this, 2))
        return bottomSheetDialog
    }

    /**
     * Does not save any instance state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Called when the view is created. Sets up the RecyclerView with the provided items.
     *
     * @param view The created view.
     * @param bundle The saved instance state bundle.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        with(binding){
            iconImage.setOnClickListener(
             DispatchingClickListener(this@ItemListDialog, 19)
            )
        }




     // Items assigned before the view was created are shown now.
     items?.let {
            showItems(it)
        }
    }

    /**
     * Displays the list of items in the RecyclerView once the view has been created.
     *
     * @param items The list of items to be displayed.
     */
    fun showItems(items: List<Any>) {
        val callAdapter =
            CallAdapter(
                items, 1
            )
        // Before onCreateView has run, the built adapter is dropped and nothing is shown. Each
        // later call replaces the previous adapter.
        if (::binding.isInitialized) {
            binding.itemList.adapter = callAdapter
            if (binding.itemList.itemDecorationCount == 0) {
                binding.itemList.addItemDecoration(
                    DividerItemDecoration(binding.itemList.context, DividerItemDecoration.VERTICAL)
                )
            }
        }
    }
}
