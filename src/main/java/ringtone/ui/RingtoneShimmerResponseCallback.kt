/*
 * Ends a ringtone list request that shows a shimmer placeholder. Both outcomes stop and hide
 * placeholderFour and show placeholderThree. A successful response also appends its ringtones to
 * arrRingtones and refreshes the adapter.
 */
package ringtone.ui

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RingtoneShimmerResponseCallback(private val activity: RingtoneActivity) : Callback<RingtoneEntity> {
    override fun onResponse(call: Call<RingtoneEntity>, response: Response<RingtoneEntity>) {

        // The cast needs placeholderFour to be a ShimmerFrameLayout in the layout, or it throws
        // ClassCastException.
        activity.apply {
            (binding.placeholderFour as ShimmerFrameLayout).stopShimmer()
            binding.placeholderFour.visibility = View.GONE

            binding.placeholderThree.visibility = View.VISIBLE

        }

        // Items are appended rather than replaced, so earlier pages stay in the list.
        response.body()?.data?.map {
            activity.arrRingtones.add(it)
        }

        activity.adapter?.notifyDataSetChanged()

        // isLastPage is read as the last-page flag; only haveNextPage == 1 leaves it false.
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
