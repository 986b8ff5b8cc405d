package callbuttons

import android.view.View
import app.calladapter.CallButtonAdapter
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.models.CallButtonEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills the styles list: the two built-in styles (default buttons, slider) first, then each style
 * of call-button.json as a download. An error answer, or none, leaves the built-in styles alone.
 */
class CallButtonStyleCallback(private val activity: CallButtonsActivity) : Callback<CallButtonEntity> {
    override fun onResponse(call: Call<CallButtonEntity>, response: Response<CallButtonEntity>) {
        showList(response.body()?.data)
    }

    /** No server: only the built-in styles are offered. */
    override fun onFailure(call: Call<CallButtonEntity>, t: Throwable) {
        showList(null)
    }

    private fun showList(styles: List<CallButtonEntity.Data>?) {
        activity.callButtonList.clear()
        activity.callButtonList.add(CallButtonEntity.Data().apply { callButton = CallButtonsType.DEFAULT })
        activity.callButtonList.add(CallButtonEntity.Data().apply { callButton = CallButtonsType.SLIDE })
        styles?.forEach {
            it.callButton = CallButtonsType.DOWNLOAD
            activity.callButtonList.add(it)
        }
        val adapter = CallButtonAdapter(activity, activity.callButtonList, activity.styleLoader!!)
        activity.callButtonAdapter = adapter
        activity.binding.recyclerView.adapter = adapter
        activity.binding.shimmerLayout.stopShimmer()
        activity.binding.shimmerLayout.visibility = View.GONE
        activity.binding.recyclerView.visibility = View.VISIBLE
    }
}
