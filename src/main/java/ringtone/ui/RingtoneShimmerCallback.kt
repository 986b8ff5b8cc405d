/*
 * Ends a ringtone request that shows a shimmer placeholder. Whether the request succeeds or fails,
 * it stops and hides placeholderFour and shows placeholderThree. On success it also appends the
 * returned ringtones, refreshes the adapter and sets isLastPage.
 */
package ringtone.ui

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RingtoneShimmerCallback(private val activity: RingtoneActivity) : Callback<RingtoneEntity> {
    override fun onResponse(call: Call<RingtoneEntity>, response: Response<RingtoneEntity>) {

        activity.apply {
            (binding.placeholderFour as ShimmerFrameLayout).stopShimmer()
            binding.placeholderFour.visibility = View.GONE

                binding.placeholderThree.visibility = View.VISIBLE

        }

        // A null body or data list adds nothing, but the adapter is still refreshed.
        response.body()?.data?.map {
            activity.arrRingtones.add(it)
        }

        activity.adapter?.notifyDataSetChanged()

        // Only haveNextPage equal to 1 leaves more pages to load; 0, any other value, or a missing
        // body marks the last page.
        activity.isLastPage = response.body()?.haveNextPage != 1
    }

    override fun onFailure(call: Call<RingtoneEntity>, t: Throwable) {
        activity.apply {
            (binding.placeholderFour as ShimmerFrameLayout).stopShimmer()
            binding.placeholderFour.visibility = View.GONE
            binding.placeholderThree.visibility = View.VISIBLE
        }
    }
}
