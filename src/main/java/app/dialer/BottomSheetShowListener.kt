/*
 * Sets up a bottom-sheet dialog when it first shows, with mode choosing how. Modes 0 and 2 find
 * the sheet's frame, give its BottomSheetBehavior to the owning fragment, make the sheet
 * non-hideable and collapse it. Mode 1 and every other value size the sheet to its content and
 * expand it. ContactPickerDialogFragment registers this listener with mode 0 from onCreateDialog,
 * so its behavior field is filled only once the dialog shows.
 */
package app.dialer

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import app.dialog.ItemListDialog
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetShowListener : DialogInterface.OnShowListener {

    /**
     * For mode 0 target must be a ContactPickerDialogFragment, and for mode 2 an ItemListDialog,
     * or the casts in onShow throw.
     */
    private val target: BottomSheetDialogFragment
    private val mode: Int

    constructor(target: BottomSheetDialogFragment, mode: Int) {
        this.target = target
        this.mode = mode
    }

    /**
     * In every mode di must be a BottomSheetDialog. design_bottom_sheet is the Material library's
     * id for the frame that holds the sheet content.
     */
    override fun onShow(di: DialogInterface) {
        when (mode) {
            0 -> {
                val fragment = target as ContactPickerDialogFragment
                val bsDialog = di as BottomSheetDialog
                val bottomSheet = bsDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // In this mode the sheet frame must exist, or the non-null assertion throws.
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                fragment.behavior = behavior
                behavior.isHideable = false
                fragment.behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            1 -> {
                val bsDialog = di as BottomSheetDialog
                var bottomSheet: FrameLayout? = null
                try {
                    bottomSheet = bsDialog.findViewById(R.id.design_bottom_sheet)
                } catch (e: Exception) {
                    // Without a sheet view the layout is left unchanged
                }
                // In this mode a missing sheet is tolerated, because each later step is a
                // null-safe call. Setting WRAP_CONTENT and assigning the params back makes the
                // sheet as tall as its content, and STATE_EXPANDED then opens it fully.
                val behavior: BottomSheetBehavior<FrameLayout>? = bottomSheet?.let {
                    BottomSheetBehavior.from(it)
                }
                val params = bottomSheet?.layoutParams
                params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (bottomSheet != null) {
                    bottomSheet.layoutParams = params
                }
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            2 -> {
                val fragment = target as ItemListDialog
                val bsDialog = di as BottomSheetDialog
                val bottomSheet = bsDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                fragment.behavior = behavior
                behavior.isHideable = false
                fragment.behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> {
                val bsDialog = di as BottomSheetDialog
                var bottomSheet: FrameLayout? = null
                try {
                    bottomSheet = bsDialog.findViewById(R.id.design_bottom_sheet)
                } catch (e: Exception) {
                    // Without a sheet view the layout is left unchanged
                }
                val behavior: BottomSheetBehavior<FrameLayout>? = bottomSheet?.let {
                    BottomSheetBehavior.from(it)
                }
                val params = bottomSheet?.layoutParams
                params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (bottomSheet != null) {
                    bottomSheet.layoutParams = params
                }
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
