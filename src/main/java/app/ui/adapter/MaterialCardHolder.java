/*
 * RecyclerView holder that uses a BackgroundItemBinding's root as a MaterialCardView item view;
 * b() reports the holder's current adapter position.
 */
package app.ui.adapter;

import app.ads.BackgroundItemBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class MaterialCardHolder extends RecyclerView.ViewHolder {
    public final BackgroundItemBinding binding;

    public MaterialCardHolder(BackgroundItemBinding binding) {
        // The cast throws ClassCastException if the binding's root is not a MaterialCardView.
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }

    /** The card's position in its adapter, -1 while it has none. */
    public int b() {
        return getBindingAdapterPosition();
    }
}
