/*
 * Gives a PaginationScrollListener the loading state, the last-page state and the next-page
 * request of one of three lists: ringtones in RingtoneActivity, photo backgrounds in
 * BackgroundFragment, or video backgrounds in VideoRewardFragment. The public constructors set the
 * mode, and each override casts the stored target back to the matching type. Loading the next page
 * marks the target as loading, advances its page number, shows its progress view and enqueues a
 * Retrofit call with a page callback. For ringtones, RingtoneListCallback then clears isLoading
 * and updates isLastPage.
 */
package ringtone.ui

import android.util.Patterns
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photos.BackgroundFragment
import app.photos.PhotoPageCallback
import app.photos.VideoPageCallback
import app.photos.VideoRewardFragment
import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import com.torteren.call.dialer.contacts.helper.PaginationScrollListener
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity

class RingtonePaginationListener : PaginationScrollListener {
    /**
     * Holds the screen passed to a public constructor, kept as Any and cast back according to
     * mode.
     */
    private val target : Any
    private val mode : Int

    /**
     * This constructor is private, so mode and target are only ever set as a matching pair by the
     * typed constructors below.
     */
    private constructor(mode : Int,context: Any, layoutManager: LinearLayoutManager) : super(layoutManager) {
        this.mode = mode
        this.target = context
    }

    /**
     * The layout manager must be a non-null LinearLayoutManager, or the cast throws.
     */
    constructor(activity: RingtoneActivity, layoutManager: RecyclerView.LayoutManager?) : this(
        0,
        activity,
        layoutManager as LinearLayoutManager
    )

    constructor(context: VideoRewardFragment, layoutManager: RecyclerView.LayoutManager?) : this(2, context, layoutManager as LinearLayoutManager)

    constructor(context: BackgroundFragment, layoutManager: RecyclerView.LayoutManager?) : this(1, context, layoutManager as LinearLayoutManager)

    override fun isLoading(): Boolean {
        return when(mode){
            0 -> (target as RingtoneActivity).isLoading
            1 -> (target as BackgroundFragment).isLoading
            else -> (target as VideoRewardFragment).isLoading
        }
    }

    override fun isLastPage(): Boolean {
        return when(mode){
            // For ringtones the last-page state lives in isLastPage, which the response
            // callbacks set from haveNextPage.
            0 -> (target as RingtoneActivity).isLastPage
            1 -> (target as BackgroundFragment).isLastPage
            else -> (target as VideoRewardFragment).isLastPage
        }
    }

    override fun loadMoreItems() {
        when (mode) {
            0 -> {

                (target as RingtoneActivity).apply {
                    isLoading = true
                    // The page number goes up before the request is sent. For example, when
                    // pageCount is 1, the request asks for page 2.
                    pageCount++
                    binding.placeholderTwo.visibility = View.VISIBLE
                    val url = apiKey
                    // When the base URL is null or not a web URL, no request is sent. isLoading
                    // then stays true and the placeholder stays visible, so isLoading() keeps
                    // reporting a load in progress.
                    if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                        ApiClient.getRetrofit(url).create(APIService::class.java)
                            .getRingtones(pageCount).enqueue(
                                RingtoneListCallback(
                                    this
                                )
                            )
                    }
                }
            }
            1 -> {
                (target as BackgroundFragment).apply {
                    isLoading = true
                    page++
                    binding.progressBar.visibility = View.VISIBLE
                    val url = apiUrl
                    if (url != null && Patterns.WEB_URL.matcher(url).matches()) {

                        ApiClient.getRetrofit(url).create(APIService::class.java)
                            .getPhotoBackgrounds(page).enqueue(PhotoPageCallback(this))
                    }
                }
            }
            else ->{
                (target as VideoRewardFragment).apply {
                    isLoading = true
                    page++
                    binding.progressBar.visibility = View.VISIBLE
                    val url = apiUrl
                    if (url != null && Patterns.WEB_URL.matcher(url).matches()) {

                        ApiClient.getRetrofit(url).create(APIService::class.java)
                            .getVideoBackgrounds(page).enqueue(VideoPageCallback(this))
                    }
                }
            }
        }
    }

}
