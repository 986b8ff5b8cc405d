/*
 * A fragment that shows three background-type cards (resource, system, gallery) and a two-column
 * grid of photo backgrounds. The grid is fed by PhotoBackgroundAdapter from the shared `items`
 * list. onCreateView binds the views, and onViewCreated wires the grid, its scroll listener, the
 * card click listeners and the adapter while a shimmer runs in place of the grid. A picked image
 * returning with request code 0 is sent to UCrop, and the crop result is saved as a JPEG before
 * ViewBackgroundActivity opens. The check marks and the grid are refreshed on resume, on dialog
 * close and once after the fragment first becomes visible.
 */
package app.photos

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import app.photos.BackgroundClickListener as BackgroundCardClickListener
import app.photos.PhotoSpanSizeLookup as BackgroundSpanSizeLookup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.TaskRunnable
import app.ui.adapter.PhotoBackgroundAdapter
import app.ui.adapter.PhotoBackgroundFragmentRef
import call.background.ads.InterstitialAdCallback
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.MultiCallbackAdapter
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.interfaces.ItemSelectListener
import com.torteren.call.dialer.contacts.interfaces.OnWatchVideoAdClickListener
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import com.torteren.call.dialer.contacts.models.PhotoBackgroundEntity
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity
import com.yalantis.ucrop.UCrop
import databinding.ChangeModeBinding
import java.io.File
import java.io.FileOutputStream
import ringtone.ui.RingtonePaginationListener
import views.ViewFinder

class BackgroundFragment : Fragment(), PhotoBackgroundFragmentRef, OnDialogCloseListener,
    OnWatchVideoAdClickListener, UpgradeListener {
    /**
     * Set from the host context in onResume and in the delayed refresh of setMenuVisibility; it is
     * null until one of them runs.
     */
    var itemSelectListener: ItemSelectListener? = null
    lateinit var binding: ChangeModeBinding
    var adapter: PhotoBackgroundAdapter? = null
    /**
     * Entries are nullable, so the list can carry null rows; this same list instance is handed to
     * the adapter in onViewCreated.
     */
    val items: ArrayList<PhotoBackgroundEntity.Data?> = ArrayList()
    /**
     * Paging state starts at page 1 with more pages assumed; this class never changes page,
     * isLastPage or isLoading itself.
     */
    var page = 1
    var isLastPage = false
    var isLoading = false
    var apiUrl: String? = null
    /**
     * True after each onCreateView and cleared by the delayed refresh in setMenuVisibility, so
     * that refresh is armed once per created view.
     */
    var isPendingShow = true

    /**
     * Shows exactly one check mark, the one matching the stored background type, and hides all
     * three for any other type.
     */
    fun updateBackgroundVisibility() {
        // Needed because setMenuVisibility can call this before onCreateView has built the
        // binding, and touching an uninitialized lateinit would throw.
        if (this::binding.isInitialized) {
            if (Preferences.getBackgroundsType(
                    activity
                ) == BackgroundsType.RESOURCE
            ) {
                binding.resourceCheck.setVisibility(
                    View.VISIBLE
                )
                binding.systemCheck.setVisibility(
                    View.GONE
                )
                binding.galleryCheck.setVisibility(
                    View.GONE
                )
            } else if (Preferences.getBackgroundsType(
                    activity
                ) == BackgroundsType.SYSTEM
            ) {
                binding.resourceCheck.setVisibility(
                    View.GONE
                )
                binding.systemCheck.setVisibility(
                    View.VISIBLE
                )
                binding.galleryCheck.setVisibility(
                    View.GONE
                )
            } else if (Preferences.getBackgroundsType(
                    activity
                ) == BackgroundsType.GALLERY
            ) {
                binding.resourceCheck.setVisibility(
                    View.GONE
                )
                binding.systemCheck.setVisibility(
                    View.GONE
                )
                binding.galleryCheck.setVisibility(
                    View.VISIBLE
                )
            } else {
                binding.resourceCheck.setVisibility(
                    View.GONE
                )
                binding.systemCheck.setVisibility(
                    View.GONE
                )
                binding.galleryCheck.setVisibility(
                    View.GONE
                )
            }
        }
    }


    /**
     * Redraws the grid after a dialog closes; adapter is null until onViewCreated, so nothing
     * happens before then.
     */
    override fun onDialogClose() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Request code 0 is the image pick: the chosen Uri is cropped by UCrop into "cropped"
            // in the cache dir at a 2:3 aspect ratio. start(currentActivity, this) sends the crop
            // result back to this fragment under UCrop.REQUEST_CROP.
            if (requestCode == 0) {
                try {
                    val destinationUri = Uri.fromFile(File(activity?.cacheDir,
                        "cropped"))
                    val source = data?.data
                    val currentActivity = activity
                    // If the intent has no data Uri or the fragment is detached, the pick is
                    // dropped silently, with no toast.
                    if (source != null && currentActivity != null) {
                        UCrop.of(source, destinationUri)
                            .withAspectRatio(2f, 3f)
                            .start(currentActivity, this)
                    }
                } catch (e: java.lang.Exception) {
                    Toast.makeText(activity, R.string.text_error_occurred, Toast.LENGTH_SHORT).show()
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                try {
                    // A failure to decode the cropped output is swallowed here, leaving bitmap
                    // null so the else branch shows the error toast.
                    var bitmap: Bitmap? = null
                    if (data != null) {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(
                                activity?.contentResolver,
                                UCrop.getOutput(data)
                            )
                        } catch (ignored: java.lang.Exception) {
                        }
                    }
                    if (bitmap != null) {
                        val dir =
                            FunctionHelper.getBackgroundPhotoFolder(activity)
                        // Fixed name, so each crop overwrites the previous "tempbg" file in the
                        // background photo folder.
                        val destinationFile = File(dir, "tempbg")
                        val out =
                            FileOutputStream(destinationFile)
                        try {
                            // JPEG at quality 50 on the 0–100 scale; the finally block closes the
                            // stream even if compress or flush throws, and that exception then
                            // reaches the outer catch.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)
                            out.flush()
                        } finally {
                            out.close()
                        }
                        val intent = Intent(
                            activity,
                            ViewBackgroundActivity::class.java
                        )
                        intent.putExtra(
                            "background_type",
                            BackgroundsType.GALLERY.toString()
                        )
                        // The button and file-name extras are read from Preferences at this
                        // moment, and only the type is fixed to GALLERY.
                        intent.putExtra(
                            "background_file_name", Preferences
                                .getCurrentSetFileName(activity)
                        )
                        intent.putExtra(
                            "call_button_type", Preferences
                                .getCallButtonType(activity).toString()
                        )
                        intent.putExtra(
                            "call_button_id", Preferences
                                .getCallButtonId(activity)
                        )
                        intent.putExtra(
                            "call_button_anim_type", Preferences
                                .getCallButtonAnimationType(activity)
                        )
                        startActivity(intent)
                        // A nullable cast, so a detached fragment yields null and the interstitial
                        // is skipped.
                        val act =
                            activity as CallBackgroundActivity?
                        act?.showInterstitialAd()
                    } else {
                        Toast.makeText(activity, R.string.text_error_occurred, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: java.lang.Exception) {
                    Toast.makeText(activity, R.string.text_error_occurred, Toast.LENGTH_SHORT)
                        .show()
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_background, container, false)
        // Binds the required child views; the first missing one is reported by its resource name.
        var missingId = R.id.resource_card
        run {
            val resourceCard = ViewFinder.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.gallery_card
            val galleryCard = ViewFinder.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.system_card
            val systemCard = ViewFinder.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.resource_check
            val resourceCheck = ViewFinder.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.gallery_check
            val galleryCheck = ViewFinder.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.system_check
            val systemCheck = ViewFinder.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.background_progress_bar
            val progressBar = ViewFinder.findChildViewById(view, missingId) as ProgressBar? ?: return@run
            missingId = R.id.background_recycler_view
            val recyclerView = ViewFinder.findChildViewById(view, missingId) as RecyclerView? ?: return@run
            missingId = R.id.shimmer_layout
            val shimmerLayout = ViewFinder.findChildViewById(view, missingId) as ShimmerFrameLayout? ?: return@run
            missingId = R.id.background_text_03f0
            ViewFinder.findChildViewById(view, missingId) as MaterialTextView? ?: return@run
            missingId = R.id.background_text_0410
            ViewFinder.findChildViewById(view, missingId) as MaterialTextView? ?: return@run
            missingId = R.id.background_text_0450
            ViewFinder.findChildViewById(view, missingId) as MaterialTextView? ?: return@run
            // The root must be a ConstraintLayout or this cast throws.
            binding = ChangeModeBinding(
                view as ConstraintLayout, resourceCard, galleryCard, systemCard,
                resourceCheck, galleryCheck, systemCheck, progressBar, recyclerView, shimmerLayout
            )
            isPendingShow = true
            // `run` is inline, so this return leaves onCreateView itself; the code after the block
            // runs only when some lookup came back null.
            return binding.root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid starts hidden behind a running shimmer; no code in this class shows the grid or
        // stops the shimmer again.
        binding.recyclerView.setVisibility(View.GONE)
        binding.shimmerLayout.setVisibility(View.VISIBLE)
        binding.shimmerLayout.startShimmer()
        updateBackgroundVisibility()
        // Two columns, with per-item span sizes taken from the span lookup.
        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = BackgroundSpanSizeLookup(this, 0)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addOnScrollListener(
            RingtonePaginationListener(this,
                binding.recyclerView.layoutManager))
        // The cards are given indexes 0 for resource, 1 for system and 2 for gallery; note that
        // system and gallery are not in layout order.
        binding.resourceCard.setOnClickListener(BackgroundCardClickListener(this, 0))
        binding.systemCard.setOnClickListener(BackgroundCardClickListener(this, 1))
        binding.galleryCard.setOnClickListener(BackgroundCardClickListener(this, 2))
        apiUrl = Preferences.getAPIUrl(activity)
        // The adapter is created last, after apiUrl is read, and it receives the same `items` list
        // that other code appends to.
        adapter = PhotoBackgroundAdapter(activity, items, this)
        binding.recyclerView.setAdapter(adapter)
    }

    override fun onResume() {
        super.onResume()
        // A non-null cast, so the host activity must implement ItemSelectListener or onResume
        // throws ClassCastException.
        itemSelectListener = context as ItemSelectListener
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        updateBackgroundVisibility()
    }

    override fun onWatchVideoClick() {
        // rewardedAd is read again after the callback is set because it is a mutable property on
        // the activity; show only runs while it is still non-null.
        val act = activity as CallBackgroundActivity?
        if (act != null && act.rewardedAd != null) {
            act.rewardedAd!!.fullScreenContentCallback = InterstitialAdCallback(act, 1)
            if (act.rewardedAd != null) {
                act.rewardedAd!!.show(act, MultiCallbackAdapter(act, 2))
            }
        }
    }

    override fun upgrade() {
        startActivity(Intent(activity, ProActivity::class.java))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Intentionally does not save any fragment state.
    }

    /**
     * When the fragment becomes visible with a pending show, two tasks are posted to the main
     * thread 500 ms later. Because isPendingShow is cleared only inside the delayed task, a second
     * true call within that window posts both tasks again.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        if (menuVisible && isPendingShow) {
            Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this, 20), 500)
            Handler(Looper.getMainLooper()).postDelayed({
                // Any exception during the deferred refresh is swallowed, so isPendingShow is
                // still cleared afterwards.
                try {
                    updateBackgroundVisibility()
                    itemSelectListener = context as ItemSelectListener?
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                } catch (ignored: java.lang.Exception) {
                }
                isPendingShow = false
            }, 500)
        }
        // The superclass is called for every value, whether or not a refresh was scheduled.
        super.setMenuVisibility(menuVisible)
    }
}
