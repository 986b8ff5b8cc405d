package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemLayoutBinding;

public final class SubscriptionItemHolder extends RecyclerView.ViewHolder {
    public final AnnouncerAdapter owner;
    public final ItemLayoutBinding item;

    public SubscriptionItemHolder(AnnouncerAdapter announcerAdapter, ItemLayoutBinding itemLayoutBinding) {
        // rootLayout becomes the recycled item view. owner links the holder back to its
        // AnnouncerAdapter.
        super(itemLayoutBinding.rootLayout);
        this.owner = announcerAdapter;
        this.item = itemLayoutBinding;
    }
}
