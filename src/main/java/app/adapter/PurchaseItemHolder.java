package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemLayoutBinding;

public final class PurchaseItemHolder extends RecyclerView.ViewHolder {
    public final AnnouncerAdapter owner;
    public final ItemLayoutBinding item;

    public PurchaseItemHolder(AnnouncerAdapter announcerAdapter, ItemLayoutBinding itemLayoutBinding) {
        // rootLayout becomes the view RecyclerView recycles. owner links the holder back to its
        // AnnouncerAdapter.
        super(itemLayoutBinding.rootLayout);
        this.owner = announcerAdapter;
        this.item = itemLayoutBinding;
    }
}
