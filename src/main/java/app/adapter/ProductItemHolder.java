package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemLayoutBinding;

public final class ProductItemHolder extends RecyclerView.ViewHolder {
    public final LanguageAdapter owner;
    public final ItemLayoutBinding item;

    public ProductItemHolder(LanguageAdapter languageAdapter, ItemLayoutBinding itemLayoutBinding) {
        // rootLayout becomes the recycled item view. owner is the LanguageAdapter this holder
        // belongs to.
        super(itemLayoutBinding.rootLayout);
        this.owner = languageAdapter;
        this.item = itemLayoutBinding;
    }
}
