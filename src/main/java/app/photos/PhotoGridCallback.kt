/*
 * Retrofit callback for the first page of background photos: on any response it swaps the shimmer
 * placeholder for the grid, appends the returned items to the fragment's shared list, refreshes
 * the adapter and records whether more pages exist.
 */
package app.photos

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.PhotoBackgroundEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhotoGridCallback(val fragment: BackgroundFragment) :
    Callback<PhotoBackgroundEntity> {
    override fun onResponse(
        call: Call<PhotoBackgroundEntity>,
        response: Response<PhotoBackgroundEntity>
    ) {
        (fragment.binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
        (fragment.binding.shimmerLayout as ShimmerFrameLayout).visibility = View.GONE
        (fragment.binding.recyclerView as RecyclerView).visibility = View.VISIBLE

        // Null for an error response or empty body, in which case nothing is added and isLastPage
        // keeps its value.
        val list = response.body()?.data
        if (!list.isNullOrEmpty()) {
            for ((index, item) in list.withIndex()) {
                // With no saved payload, a null slot goes in before the fourth item, so A,B,C,D,E
                // becomes A,B,C,null,D,E.
                if (index == 3) {
                    // Insert an empty placeholder before the fourth item when no payload is saved
                    if (Preferences.getPayload(fragment.activity) == null) {
                        fragment.items.add(null)
                    }
                    fragment.items.add(item)
                } else fragment.items.add(item)
            }
            fragment.adapter?.notifyDataSetChanged()
            // Only haveNextPage equal to 1 leaves paging open; any other value marks the last
            // page.
            fragment.isLastPage = (response.body()?.haveNextPage != 1)
        }
    }

    /**
     * Failures change nothing, so the shimmer keeps running and the grid stays hidden.
     */
    override fun onFailure(call: Call<PhotoBackgroundEntity>, t: Throwable) {

    }

}
