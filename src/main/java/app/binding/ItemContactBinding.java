package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textview.MaterialTextView;

/**
 * Views of one favourite contact row: the photo, or the initials group in its place, the name,
 * the action icon and the row layout that opens the contact.
 */
public final class ItemContactBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView image;
    public final Group initialsGroup;
    public final AppCompatImageView actionButton;
    public final ConstraintLayout layout;
    public final MaterialTextView initialsText;
    public final MaterialTextView nameText;
    public final View divider;

    public ItemContactBinding(ConstraintLayout root, AppCompatImageView image, Group initialsGroup, AppCompatImageView actionButton,
                              ConstraintLayout layout, MaterialTextView initialsText, MaterialTextView nameText, View divider) {
        this.root = root;
        this.image = image;
        this.initialsGroup = initialsGroup;
        this.actionButton = actionButton;
        this.layout = layout;
        this.initialsText = initialsText;
        this.nameText = nameText;
        this.divider = divider;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
