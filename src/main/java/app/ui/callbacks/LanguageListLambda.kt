/*
 * Installs a LanguageAdapter over the given language entries, then stops and hides the shimmer
 * placeholder and reveals the list. It changes views, so it must run on the main thread.
 */
package app.ui.callbacks

import android.view.View
import app.adapter.LanguageAdapter
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity

class LanguageListLambda(
    private val activity: AnnouncerLanguageActivity,
    private val names: ArrayList<Any>,
) {
    fun update() {
        activity.binding.languageList.adapter =
            LanguageAdapter(activity.applicationContext, names, activity)
        activity.binding.shimmerLayout.stopShimmer()
        activity.binding.shimmerLayout.setVisibility(View.GONE)
        activity.binding.languageList.setVisibility(View.VISIBLE)
    }
}
