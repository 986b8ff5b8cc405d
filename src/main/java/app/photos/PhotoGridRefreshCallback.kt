/*
 * Retrofit callback with the same handling as the first-page callback, except that a failure also
 * stops the shimmer and reveals the grid. A successful response appends the photos to the
 * fragment's items, inserting the placeholder slot at the fourth position when no payload is
 * saved, then notifies the adapter and sets isLastPage.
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

class PhotoGridRefreshCallback(val fragment: BackgroundFragment) :
    Callback<PhotoBackgroundEntity> {
    override fun onResponse(
        call: Call<PhotoBackgroundEntity>,
        response: Response<PhotoBackgroundEntity>
    ) {
        (fragment.binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
        (fragment.binding.shimmerLayout as ShimmerFrameLayout).visibility = View.GONE
        (fragment.binding.recyclerView as RecyclerView).visibility = View.VISIBLE

        // An error response or missing data skips the append, leaving the list and isLastPage as
        // they were.
        response.body()?.data?.let { list ->
            if (list.isNotEmpty()) {
                for ((index, item) in list.withIndex()) {
                    // Index 3 gets the null slot first, so a list of five yields six entries
                    // without a saved payload.
                    if (index == 3) {
                        // Insert an empty placeholder before the fourth item when no payload is saved
                        if (Preferences.getPayload(fragment.activity) == null) {
                            fragment.items.add(null)
                        }
                        fragment.items.add(item)
                    } else fragment.items.add(item)
                }
                fragment.adapter?.notifyDataSetChanged()
                // Any haveNextPage other than 1 ends paging.
                fragment.isLastPage = (response.body()?.haveNextPage != 1)
            }
        }
    }

    /**
     * Restores the same views as onResponse so the screen never stays on the placeholder.
     */
    override fun onFailure(call: Call<PhotoBackgroundEntity>, t: Throwable) {
        (fragment.binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
        (fragment.binding.shimmerLayout as ShimmerFrameLayout).visibility = View.GONE
        (fragment.binding.recyclerView as RecyclerView).visibility = View.VISIBLE
    }

}
