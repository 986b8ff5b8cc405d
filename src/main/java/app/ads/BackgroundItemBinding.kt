/*
 * Inflates item_background without attaching it to parent, so parent only supplies layout params.
 * It then builds the binding from the inflated card plus three image views found by ID.
 */
package app.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.torteren.call.dialer.contacts.R

/**
 * Views of one photo or video background card (item_background): the card (root, also cardView),
 * thumbnail, premium badge and the status icon (downloaded / selected).
 */
class BackgroundItemBinding(
    @JvmField val root: MaterialCardView,
    @JvmField val cardView: MaterialCardView,
    @JvmField val thumbnail: AppCompatImageView,
    @JvmField val premiumIcon: AppCompatImageView,
    @JvmField val statusIcon: AppCompatImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): BackgroundItemBinding {
            val view = inflater.inflate(R.layout.item_background, parent, false)
            // Local finder whose type T is inferred from the constructor slot it fills; a missing
            // ID throws NullPointerException carrying the ID's full resource name.
            fun <T : android.view.View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast throws ClassCastException if the layout's root is not a MaterialCardView;
            // after it, view is smart-cast and fills the second slot too.
            return BackgroundItemBinding(
                view as MaterialCardView,
                view,
                find(R.id.background_thumbnail),
                find(R.id.background_premium_icon),
                find(R.id.background_status_icon)
            )
        }
    }
}
