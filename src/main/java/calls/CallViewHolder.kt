package calls

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.ProviderFactory

/**
 * One row of the conference-call list. The row's views come in a ProviderFactory built with the
 * root, avatar, second action, first action and name, in that order.
 */
class CallViewHolder(views: ProviderFactory) : RecyclerView.ViewHolder(views.preferences as View) {

    val binding = Views(views.queueKey, views.separator, views.queue, views.executor)

    /** The row's position in the adapter, -1 while it has none. */
    fun b(): Int = bindingAdapterPosition

    class Views(
        val avatarImage: Any,
        val secondAction: Any,
        val firstAction: Any,
        val nameText: Any,
    )
}
