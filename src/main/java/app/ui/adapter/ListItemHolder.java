/*
 * RecyclerView holder whose item view is the binding's rootLayout; it keeps the
 * NativeAdLayoutBinding and the VideoBackgroundAdapter passed in as owner.
 */
package app.ui.adapter;

import app.binding.NativeAdLayoutBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemHolder extends RecyclerView.ViewHolder {
    public final NativeAdLayoutBinding binding;
    public final VideoBackgroundAdapter owner;

    public ListItemHolder(VideoBackgroundAdapter owner, NativeAdLayoutBinding binding) {
        super(binding.rootLayout);
        this.owner = owner;
        this.binding = binding;
    }
}
