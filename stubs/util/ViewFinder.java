// Stand-in for the name util.ViewFinder: androidx.viewbinding.ViewBindings, as the Java view bindings
// (ItemLayoutBinding, NativeAdLayoutBinding, NativeAdDetailBinding ...) call it.
package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
