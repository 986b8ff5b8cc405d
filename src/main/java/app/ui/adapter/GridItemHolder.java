/*
 * RecyclerView holder whose item view is the binding's rootLayout; it keeps the
 * NativeAdLayoutBinding and the PhotoBackgroundAdapter passed in as owner.
 */
package app.ui.adapter;

import app.binding.NativeAdLayoutBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class GridItemHolder extends RecyclerView.ViewHolder {
    public final NativeAdLayoutBinding binding;
    public final PhotoBackgroundAdapter owner;

    public GridItemHolder(PhotoBackgroundAdapter owner, NativeAdLayoutBinding binding) {
        super(binding.rootLayout);
        this.owner = owner;
        this.binding = binding;
    }
}
