package app.photos

import android.view.View
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Appends a further page of video backgrounds. Unlike the first-page callbacks, it inserts no null
 * placeholder.
 */
internal class VideoPageCallback(val fragment: VideoRewardFragment) :
    Callback<VideoBackgroundEntity> {
    override fun onResponse(
        call: Call<VideoBackgroundEntity>,
        response: Response<VideoBackgroundEntity>,
    ) {
        // Cleared on every response, including empty or error ones, and on failure.
        fragment.isLoading = false
        fragment.binding.progressBar.setVisibility(View.GONE)
        val list = response.body()
            ?.getData()
        if (list != null && !list.isEmpty()) {
            for (`object` in list) {
                fragment.items.add(`object`)
            }
            if (fragment.adapter != null) {
                fragment.adapter!!.notifyDataSetChanged()
            }
            val havePage = response.body()
                ?.getHaveNextPage()
            // isLastPage becomes true unless the server sends haveNextPage == 1. An empty list leaves
            // it unchanged.
            fragment.isLastPage = havePage == null || havePage != 1
        }
    }

    override fun onFailure(call: Call<VideoBackgroundEntity>, t: Throwable) {
        fragment.isLoading = false
        fragment.binding.progressBar.setVisibility(View.GONE)
    }

}
