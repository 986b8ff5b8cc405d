/*
 * Builds the pro screen from activity_pro, starts a three-second banner timer and opens a Play
 * Billing connection. The setup result either queries owned subscriptions or leads to the error
 * path. Purchase updates and the subscription query both report to PurchaseUpdateListener
 * instances built with this activity, and updateProductUi records the plan the purchase button
 * acts on. The binding, timer and billing client are created in onCreate and released in
 * onDestroy, so the billing callbacks and plan selection rely on onCreate having run first.
 */
package com.torteren.call.dialer.contacts.pro

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.pro.DelayedTask
import app.pro.ProOptionClickListener
import app.pro.PurchaseUpdateListener
import app.pro.ShowErrorDialog
import ads.OffsetChangeHandler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Constants
import java.util.Timer
import kotlinx.coroutines.Dispatchers

/**
 * Pro subscription screen: the three plans from Play Billing, a sliding banner of the premium
 * features, and the purchase of the selected plan. An acknowledged purchase stores its payload.
 */
class ProActivity : AppCompatActivity(), BillingClientStateListener {

    /**
     * Assigned at the start of onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityProBinding

    @JvmField
    var billingClient: BillingClient? = null

    // Set once the plans are shown; a purchase click does nothing before that.
    @JvmField
    var isStarted = false

    // The plan the purchase button buys.
    @JvmField
    var purchaseDetails: ProductDetails? = null

    // The banner page the timer shows next.
    var pendingCount = 0

    /**
     * Timer(false) runs its tasks on a background thread that is not a daemon, so it keeps going
     * until cancel in onDestroy.
     */
    private var bannerTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; bind throws before setContentView if any
        // required view is missing.
        binding = ActivityProBinding.bind(layoutInflater.inflate(R.layout.activity_pro, null, false))
        setContentView(binding.root)

        // The three buttons share one listener class; the int picks the action for each.
        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 12))
        binding.faqButton.setOnClickListener(ProOptionClickListener(this, 0))
        binding.backButton.setOnClickListener(ProOptionClickListener(this, 1))
        binding.purchaseButton.setOnClickListener(ProOptionClickListener(this, 2))

        binding.bannerPager.adapter = BannerAdapter(Constants.premiumFeatureIcons)
        // The first run comes 3000 ms after onCreate, then one every 3000 ms, on the timer's
        // thread rather than the main thread.
        bannerTimer = Timer(false).apply { schedule(DelayedTask(this@ProActivity, 0), 3000L, 3000L) }

        // Loading is shown and content hidden while billing connects; nothing in onCreate reveals
        // the content.
        binding.loadingView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
        val listener = PurchaseUpdateListener(this)
        // The application context is passed to the builder. Play Billing's build() requires
        // pending purchases to be enabled.
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(listener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        // Asynchronous: the result arrives later in onBillingSetupFinished or
        // onBillingServiceDisconnected.
        billingClient?.startConnection(this)
    }

    /**
     * Owned subscriptions are checked first; the plans are queried only when there are none.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any code other than OK, such as BILLING_UNAVAILABLE, skips the query and shows the
        // error.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                PurchaseUpdateListener(this)
            )
        } else {
            showBillingError()
        }
    }

    /**
     * A connection lost after a successful setup also ends in the error dialog; no reconnect is
     * tried here.
     */
    override fun onBillingServiceDisconnected() {
        showBillingError()
    }

    // The store cannot be reached: a dialog offers to retry or to close the screen.
    private fun showBillingError() {
        a6.y_2.p(lifecycleScope, Dispatchers.Main, ShowErrorDialog(this, null), 2)
    }

    /**
     * Selects the given plan for the purchase button and marks its card.
     */
    fun updateProductUi(details: ProductDetails) {
        // An id matching none of the three strings still becomes the purchase target but leaves
        // every card unselected. For example, "pro_6_month" sets only sixMonthButton and clears
        // the other two.
        purchaseDetails = details
        binding.monthButton.isSelected = details.productId == "pro_1_month"
        binding.sixMonthButton.isSelected = details.productId == "pro_6_month"
        binding.yearlyButton.isSelected = details.productId == "pro_1_year"
    }

    override fun onDestroy() {
        // Timer.cancel stops later runs but lets a task already running finish.
        bannerTimer?.cancel()
        billingClient?.endConnection()
        super.onDestroy()
    }

    /** Views of activity_pro; bind fails on the first missing one with its resource name. */
    class ActivityProBinding(
        val root: View,
        val appBar: AppBarLayout,
        val toolbar: View,
        val titleText: MaterialTextView,
        val divider: View,
        val backButton: View,
        val faqButton: View,
        val bannerPager: ViewPager2,
        val loadingView: View,
        val contentView: View,
        val monthButton: View,
        val monthPeriodText: MaterialTextView,
        val monthPriceText: MaterialTextView,
        val sixMonthButton: View,
        val sixMonthPeriodText: MaterialTextView,
        val sixMonthPriceText: MaterialTextView,
        val yearlyButton: View,
        val yearlyPeriodText: MaterialTextView,
        val yearlyPriceText: MaterialTextView,
        val purchaseButton: MaterialButton
    ) {
        companion object {
            fun bind(root: View): ActivityProBinding {
                // T is inferred from the constructor parameter at each call, so a view of the
                // wrong class fails with ClassCastException, not with this message.
                fun <T : View> find(id: Int): T = root.findViewById(id)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
                // The arguments follow the constructor's parameter order; swapping two views of
                // the same type would still compile but bind the wrong views.
                return ActivityProBinding(
                    root, find(R.id.appBar), find(R.id.toolbar), find(R.id.titleText), find(R.id.divider),
                    find(R.id.backButton), find(R.id.faqButton), find(R.id.bannerPager), find(R.id.loadingView),
                    find(R.id.contentView), find(R.id.monthButton), find(R.id.monthPeriodText),
                    find(R.id.monthPriceText), find(R.id.sixMonthButton), find(R.id.sixMonthPeriodText),
                    find(R.id.sixMonthPriceText), find(R.id.yearlyButton), find(R.id.yearlyPeriodText),
                    find(R.id.yearlyPriceText), find(R.id.purchaseButton)
                )
            }
        }
    }

    // One page per premium feature icon.
    class BannerAdapter(private val icons: List<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // ViewPager2 requires each page to fill the pager and throws IllegalStateException
            // otherwise.
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            return object : RecyclerView.ViewHolder(image) {}
        }

        /**
         * position lies in 0 until icons.size, the count getItemCount reports.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageResource(icons[position])
        }

        /**
         * An empty icon list gives a pager with no pages.
         */
        override fun getItemCount(): Int = icons.size
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
