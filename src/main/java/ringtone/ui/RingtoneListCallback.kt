package ringtone.ui

import android.view.View
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Appends a further page of ringtones to the list.
 */
internal class RingtoneListCallback(private val activity: RingtoneActivity) : Callback<RingtoneEntity> {
    override fun onResponse(call: Call<RingtoneEntity>, response: Response<RingtoneEntity>) {
        // Clearing the flag lets the scroll listener request the next page again.
        activity.isLoading = false
        activity.binding.placeholderTwo.visibility = View.GONE
        response.body()?.data?.map {
            activity.arrRingtones.add(it)
        }

        activity.adapter?.notifyDataSetChanged()
        // isLastPage is the last-page flag for pagination: true unless the server sends
        // haveNextPage == 1, so a missing body also counts as last page.
        activity.isLastPage = response.body()?.haveNextPage != 1
    }

    override fun onFailure(call: Call<RingtoneEntity>, t: Throwable) {
        activity.isLoading = false
        activity.binding.placeholderTwo.visibility = View.GONE
    }
}
