package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

/**
 * Views of one row of the sectioned contact list: the name and the divider under it.
 */
public final class ItemContactSectionBinding {
    public final ConstraintLayout root;
    public final MaterialTextView text;
    public final View divider;

    public ItemContactSectionBinding(ConstraintLayout root, MaterialTextView text, View divider) {
        this.root = root;
        this.text = text;
        this.divider = divider;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
