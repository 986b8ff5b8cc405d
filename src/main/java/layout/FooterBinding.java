/*
 * Wraps the footer row and its single button so the Recents list can hold both together. bind
 * looks the button up once and stops right away if the layout lacks it, instead of failing later
 * on a null button.
 */
package layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.torteren.call.dialer.contacts.R;

/**
 * Views of the footer row under the Recents list: one button that opens the full history.
 */
public final class FooterBinding {
    public final LinearLayout root;
    public final MaterialButton button;

    public FooterBinding(LinearLayout root, MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static FooterBinding bind(View view) {
        MaterialButton button = ViewBindings.findChildViewById(view, R.id.footer_button);
        // findChildViewById gives null when no descendant carries footer_button; the message then
        // names that id through its full resource name.
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.footer_button));
        }
        // The cast expects the bound view itself to be the LinearLayout root; any other root type
        // throws ClassCastException here.
        return new FooterBinding((LinearLayout) view, button);
    }
}
