/*
 * Inflates a single item layout and resolves its icon and title children into typed final fields.
 * If either child is not found, it throws with that child's resource name instead of returning a
 * partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

import util.ViewFinder;

public final class ItemLayoutBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconImage;
    public final MaterialTextView titleText;

    public ItemLayoutBinding(@NonNull ConstraintLayout cl, @NonNull AppCompatImageView ivIcon, @NonNull MaterialTextView tvTitle) {
        this.rootLayout = cl;
        this.iconImage = ivIcon;
        this.titleText = tvTitle;
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters, and the caller adds
        // rootLayout to a hierarchy itself.
        View v = inflater.inflate(R.layout.item_layout, parent, false);
        // The icon is looked up under R.id.check_view. id is reassigned before each lookup, so the
        // exception below names whichever ID came back null.
        int id = R.id.check_view;
        AppCompatImageView iconImage = (AppCompatImageView) ViewFinder.findChildViewById(v, id);
        if (iconImage != null) {
            id = R.id.title_text;
            MaterialTextView titleText = (MaterialTextView) ViewFinder.findChildViewById(v, id);
            if (titleText != null) {
                // The inflated root is cast to ConstraintLayout, so the layout's top element must
                // be that class or a subclass, or this throws ClassCastException.
                ItemLayoutBinding binding = new ItemLayoutBinding((ConstraintLayout) v, iconImage, titleText);
                return binding;
            }
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
