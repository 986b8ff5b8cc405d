/*
 * Retrofit callback for later pages of background photos: either outcome clears the fragment's
 * isLoading flag and hides the progress bar, and a non-empty result is appended without any
 * placeholder slot before the adapter is notified.
 */
package app.photos

import android.view.View
import android.widget.ProgressBar
import com.torteren.call.dialer.contacts.models.PhotoBackgroundEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhotoPageCallback(val fragment: BackgroundFragment) :
    Callback<PhotoBackgroundEntity> {
    override fun onResponse(
        call: Call<PhotoBackgroundEntity>,
        response: Response<PhotoBackgroundEntity>
    ) {
        // Cleared before the body is checked, so empty or error responses also reset it.
        fragment.isLoading = false
        (fragment.binding.progressBar as ProgressBar).visibility = View.GONE

        val list = response.body()?.data
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                fragment.items.add(item)
            }
            fragment.adapter?.notifyDataSetChanged()
            // Set only when items arrived; haveNextPage other than 1 marks the end.
            fragment.isLastPage = (response.body()?.haveNextPage != 1)
        }
    }

    override fun onFailure(call: Call<PhotoBackgroundEntity>, t: Throwable) {
        fragment.isLoading = false
        (fragment.binding.progressBar as ProgressBar).visibility = View.GONE
    }

}
