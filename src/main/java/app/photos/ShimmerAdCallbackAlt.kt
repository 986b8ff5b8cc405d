package app.photos

import android.view.View
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Same first-page handling as ShimmerAdCallback: shimmer off, items appended, optional null
 * placeholder, isLastPage updated.
 */
internal class ShimmerAdCallbackAlt(val fragment: VideoRewardFragment) :
    Callback<VideoBackgroundEntity> {
    override fun onResponse(
        call: Call<VideoBackgroundEntity>,
        response: Response<VideoBackgroundEntity>,
    ) {
        // Runs on every response, including an empty body, and on failure.
        fragment.binding.shimmerLayout.stopShimmer()
        fragment.binding.shimmerLayout.setVisibility(View.GONE)
        fragment.binding.recyclerView.setVisibility(View.VISIBLE) //VideoRecyclerView
        val list = response.body()
            ?.getData()
        if (list != null && !list.isEmpty()) {
            val iterator = list.iterator()
            // Counts per response, so each page adds at most one placeholder, and lists shorter
            // than four add none.
            var index = 0
            while (iterator.hasNext()) {
                val value = iterator.next()
                index += 1
                //when no payload is stored, a null placeholder goes before the fourth item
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
            // isLastPage becomes true unless haveNextPage is 1. An empty list leaves it unchanged.
            fragment.isLastPage = hasNextPage == null || hasNextPage != 1
        }
    }

    override fun onFailure(call: Call<VideoBackgroundEntity>, t: Throwable) {
        fragment.binding.shimmerLayout.stopShimmer()
        fragment.binding.shimmerLayout.setVisibility(View.GONE)
        fragment.binding.recyclerView.setVisibility(View.VISIBLE)
    }

}
