/*
 * A Retrofit callback that fills VideoRewardFragment's shared list from a response. It first hides
 * the shimmer and shows the grid, then appends the entries to `items` without clearing it. When no
 * payload is stored, it inserts a null placeholder before the fourth entry, redraws the adapter
 * and updates isLastPage. On failure it does nothing, so the shimmer keeps running.
 */
package app.photos

import android.view.View
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ShimmerAdCallback(val fragment: VideoRewardFragment) :
    Callback<VideoBackgroundEntity> {
    override fun onResponse(
        call: Call<VideoBackgroundEntity>,
        response: Response<VideoBackgroundEntity>,
    ) {
        // Runs for every response, including error codes whose body is null.
        fragment.binding.shimmerLayout.stopShimmer()
        fragment.binding.shimmerLayout.setVisibility(View.GONE)
        fragment.binding.recyclerView.setVisibility(View.VISIBLE)
        val list = response.body()
            ?.getData()
        if (list != null && !list.isEmpty()) {
            val iterator = list.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val value = iterator.next()
                index += 1
                // index counts from 1, so the check fires once, at the fourth entry. For example,
                // entries a,b,c,d,e with no stored payload append a,b,c,null,d,e; with a payload
                // they append a,b,c,d,e. Lists shorter than four get no placeholder.
                if (index == 4) {
                    if (Preferences.getPayload(fragment.activity) == null) {
                        fragment.items.add(null)
                    }
                    fragment.items.add(value)
                } else {
                    fragment.items.add(value)
                }
            }
            if (fragment.adapter != null) {
                fragment.adapter!!.notifyDataSetChanged()
            }
            val hasNextPage = response.body()
                ?.getHaveNextPage()
            // isLastPage becomes true unless the server sends haveNextPage == 1. An empty list leaves
            // it unchanged.
            fragment.isLastPage = hasNextPage == null || hasNextPage != 1
        }
    }

    override fun onFailure(call: Call<VideoBackgroundEntity>, t: Throwable) {
    }

}
