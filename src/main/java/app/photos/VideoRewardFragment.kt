/*
 * Shows a single-column, paginated list of video backgrounds and connects taps to the host
 * activity's upgrade and rewarded-ad flows. onCreateView binds the layout by hand. onViewCreated
 * wires the grid, scroll listener and adapter around the shared items list. onResume refreshes the
 * adapter and captures the host as ItemSelectListener. Becoming visible while shouldRefresh is set
 * schedules a delayed TaskRunnable on the main thread, and watch-video clicks drive the rewarded
 * ad held by CallBackgroundActivity.
 */
package app.photos

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment as I_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.TaskRunnable
import app.ui.adapter.AdapterListener
import app.ui.adapter.VideoBackgroundAdapter
import call.background.ads.InterstitialAdCallback
import com.facebook.shimmer.ShimmerFrameLayout
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.helper.MultiCallbackAdapter
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.interfaces.ItemSelectListener
import com.torteren.call.dialer.contacts.interfaces.OnWatchVideoAdClickListener
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity
import com.torteren.call.dialer.contacts.pro.ProActivity
import databinding.FragmentBinding
import ringtone.ui.RingtonePaginationListener

class VideoRewardFragment : I_2(), AdapterListener, OnDialogCloseListener,
    OnWatchVideoAdClickListener, UpgradeListener {
    lateinit var binding: FragmentBinding
    /**
     * Set to true on every view creation; setMenuVisibility schedules its delayed task only while
     * this is true.
     */
    var shouldRefresh: Boolean = true
    var isLoading = false
    var isLastPage = false
    var itemSelectListener: ItemSelectListener? = null

    var adapter: VideoBackgroundAdapter? = null
    var page = 1
    /**
     * The same list instance is given to the adapter in onViewCreated, and its entries may be
     * null.
     */
    val items = ArrayList<VideoBackgroundEntity.Data?>()
    var apiUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ):
            View {
        val view = inflater.inflate(R.layout.fragment_background_video, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.pbLoadMore
        // missingId is advanced just before each lookup, so the thrown message names the first
        // absent view; e.g. if the progress bar and list exist but layout_container does not,
        // missingId ends as R.id.layout_container.
        val id = view.findViewById<ProgressBar>(R.id.pbLoadMore)
        if (id != null) {
            missingId = R.id.rvData
            val recyclerView = view.findViewById<RecyclerView>(R.id.rvData)
            if (recyclerView != null) {
                missingId = R.id.layout_container
                val layout_container = view.findViewById<ShimmerFrameLayout>(R.id.layout_container)
                if (layout_container != null) {
                    // The root cast throws ClassCastException if the inflated layout's root is not
                    // a ConstraintLayout.
                    this.binding = FragmentBinding(view as ConstraintLayout, id, recyclerView, layout_container)
                    this.shouldRefresh = true
                    return this.binding.root
                }
            }
        }
        val resourceName: String = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen starts with the list hidden and the shimmer placeholder visible and
        // animating.
        binding.recyclerView.visibility = View.GONE
        binding.shimmerLayout.visibility = View.VISIBLE
        binding.shimmerLayout.startShimmer()

        binding.recyclerView.layoutManager =
            GridLayoutManager(activity, 1).apply {
                spanSizeLookup = PhotoSpanSizeLookup(
                    this@VideoRewardFragment,
                    1
                )
            }
        // Must follow the layout manager assignment above, because the manager is read here and
        // handed to the pagination listener.
        binding.recyclerView.addOnScrollListener(RingtonePaginationListener(this, binding.recyclerView.layoutManager))
        apiUrl = Preferences.getAPIUrl(activity)
        adapter = VideoBackgroundAdapter(activity, items, this)
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        if (adapter != null) {
            (adapter)!!.notifyDataSetChanged()
        }
        // The host context must implement ItemSelectListener, otherwise this cast throws
        // ClassCastException on every resume.
        itemSelectListener = context as ItemSelectListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is deliberately not saved.
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        if (menuVisible && shouldRefresh) {
            // The task runs 500 ms later on the main looper, so it can execute after visibility
            // has changed again.
            Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this, 21), 500)
        }
        super.setMenuVisibility(menuVisible)
    }

    override fun upgrade() {
        val intent = Intent(activity, ProActivity::class.java)
        startActivity(intent)
    }

    override fun onWatchVideoClick() {
        // A non-null host of another type makes this cast throw; a detached fragment gets null and
        // the click does nothing.
        val activity = activity as CallBackgroundActivity?
        if (activity != null) {
            if (activity.rewardedAd != null) {
                activity.rewardedAd!!.fullScreenContentCallback =
                    InterstitialAdCallback(activity, 1)
                // rewardedAd is read again before show because it is a mutable property, so the
                // earlier check gives no smart cast.
                if (activity.rewardedAd != null) {
                    activity.rewardedAd!!.show(
                        activity,
                        MultiCallbackAdapter(activity, 2)
                    )
                }
            }
        }
    }

    override fun onDialogClose() {
        // The safe call makes this a no-op if a dialog closes before onViewCreated has created the
        // adapter.
        adapter?.notifyDataSetChanged()
    }

}
