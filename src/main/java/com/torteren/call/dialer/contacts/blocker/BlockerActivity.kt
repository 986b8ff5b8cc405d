/*
 * Screen for the call blocker. onCreate inflates the layout, binds its views into a
 * DialerSettingBinding, and then either shows BlockedNumbersFragment (when the app is the default
 * dialer) or a prompt with a set-default button. A native ad is loaded only when no payload is
 * stored and a non-empty nCallBlocker ad unit id exists; otherwise the ad area is hidden.
 * onActivityResult either shows the fragment after request 123 succeeds, or turns a picked
 * contact's lookup key into a phone number and inserts it into the system blocked-number provider.
 * nativeAd is released in onDestroy.
 */
package com.torteren.call.dialer.contacts.blocker

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.BlockedNumberContract
import android.provider.ContactsContract
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.d_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.commit
import app.ads.CallbackDispatcher
import app.binding.NativeAdLayoutBinding
import app.blocker.BlockedNumbersFragment
import blocker.BlockerClickListener
import app.blocker.BlockerDialogListener
import app.callui.ButtonClickListener
import app.ui.callbacks.MultiCallbackHandler
import ads.ActivityAdListener
import ads.OffsetChangeHandler
import C2.b_2
import databinding.DialerSettingBinding
import androidx.core.view.ViewCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.AdIDsV1
import androidx.activity.enableEdgeToEdge

class BlockerActivity : AppCompatActivity() {
    lateinit var binding: DialerSettingBinding
    /**
     * Nullable so onDestroy can destroy it only when set and then clear it.
     */
    var nativeAd: NativeAd? = null

    /**
     * Compared in onActivityResult; a result carrying this code and RESULT_OK swaps the prompt for
     * the blocker fragment.
     */
    val requestCode = 123

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(2131558432, null, false)
        // Bind the layout's views by hand; the first missing one aborts with its id
        var missingId = 2131361869
        val inflatedBinding = run bindViews@{
            val nativeAdContainer = t6.b_2.m(view, 2131361869) ?: return@bindViews null
            val nativeAdBinding = NativeAdLayoutBinding.bind(nativeAdContainer)
            missingId = 2131361905
            val appBarLayout = t6.b_2.m(view, 2131361905) as AppBarLayout? ?: return@bindViews null
            missingId = 2131361919
            val relativeLayout = t6.b_2.m(view, 2131361919) as RelativeLayout? ?: return@bindViews null
            missingId = 2131361961
            val setDefaultButton = t6.b_2.m(view, 2131361961) as MaterialButton? ?: return@bindViews null
            missingId = 2131362028
            t6.b_2.m(view, 2131362028) as CollapsingToolbarLayout? ?: return@bindViews null
            missingId = 2131362038
            val fragmentContainer = t6.b_2.m(view, 2131362038) as FrameLayout? ?: return@bindViews null
            missingId = 2131362046
            t6.b_2.m(view, 2131362046) as CoordinatorLayout? ?: return@bindViews null
            missingId = 2131362229
            t6.b_2.m(view, 2131362229) as AppCompatImageView? ?: return@bindViews null
            missingId = 2131362322
            t6.b_2.m(view, 2131362322) as AppCompatImageView? ?: return@bindViews null
            missingId = 2131362375
            t6.b_2.m(view, 2131362375) as MaterialTextView? ?: return@bindViews null
            missingId = 2131362418
            val defaultDialerLayout = t6.b_2.m(view, 2131362418) as ConstraintLayout? ?: return@bindViews null
            // The root is cast without a check, so a root of another type throws
            // ClassCastException here rather than taking the missing-view path.
            val rootLayout = view as ConstraintLayout
            missingId = 2131362789
            val learnMoreText = t6.b_2.m(view, 2131362789) as MaterialTextView? ?: return@bindViews null
            missingId = 2131362937
            val toolbar = t6.b_2.m(view, 2131362937) as MaterialToolbar? ?: return@bindViews null
            missingId = 2131362938
            t6.b_2.m(view, 2131362938) as MaterialTextView? ?: return@bindViews null
            missingId = 2131362939
            val toolbarTitle = t6.b_2.m(view, 2131362939) as MaterialTextView? ?: return@bindViews null
            missingId = 2131363028
            val dividerView = t6.b_2.m(view, 2131363028) ?: return@bindViews null
            // rootView and rootContainer are both set to the same root layout; setContentView uses
            // the first and the insets listener the second.
            val settingBinding = DialerSettingBinding(0)
            settingBinding.rootView = rootLayout
            settingBinding.nativeAdLayout = nativeAdBinding
            settingBinding.appBarLayout = appBarLayout
            settingBinding.relativeLayout = relativeLayout
            settingBinding.setDefaultButton = setDefaultButton
            settingBinding.fragmentContainer = fragmentContainer
            settingBinding.defaultDialerLayout = defaultDialerLayout
            settingBinding.rootContainer = rootLayout
            settingBinding.learnMoreText = learnMoreText
            settingBinding.toolbar = toolbar
            settingBinding.toolbarTitle = toolbarTitle
            settingBinding.dividerView = dividerView
            settingBinding
        }
        // The error names the failing view via getResourceName, so the message shows the resource
        // name rather than the raw integer.
        if (inflatedBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = inflatedBinding
        // Every later step reads views through binding, so this assignment and setContentView must
        // come first.
        setContentView(binding.rootView)

        ViewCompat.setOnApplyWindowInsetsListener(binding.rootContainer, MultiCallbackHandler(7))

        // Only the fragment or the prompt is shown; the prompt's button is wired to
        // BlockerClickListener with argument 0.
        if (FunctionHelper.isDefaultDialer(applicationContext)) {
            showBlockerFragment()
        } else {
            binding.defaultDialerLayout.visibility = View.VISIBLE
            binding.setDefaultButton.setOnClickListener(BlockerClickListener(this, 0))
        }

        // The ad path runs only when getPayload returns null; any stored payload hides the ad area
        // at once.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                val admobAdJsonV1: AdIDsV1? = Preferences.getAdmobAdJsonV1(this)
                val nCallBlocker = admobAdJsonV1?.nCallBlocker
                // Covers a missing AdIDsV1, a null id and an empty id alike: shimmer stops and the
                // whole ad root disappears.
                if (nCallBlocker.isNullOrEmpty()) {
                    (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    binding.nativeAdLayout.rootLayout.visibility = View.GONE
                } else {
                    // The shimmer placeholder runs while loading, and adView is hidden here;
                    // nothing in this method makes adView visible again.
                    binding.nativeAdLayout.shimmerLayout.visibility = View.VISIBLE
                    (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).startShimmer()
                    binding.nativeAdLayout.adView.visibility = View.GONE

                    // Video in the ad starts muted; the loaded native ad goes to
                    // CallbackDispatcher and ad events go to ActivityAdListener.
                    val adLoader =
                        AdLoader.Builder(this, nCallBlocker)
                            .forNativeAd(CallbackDispatcher(23, this, this))
                            .withNativeAdOptions(
                                NativeAdOptions.Builder()
                                    .setVideoOptions(
                                        VideoOptions.Builder().setStartMuted(true)
                                            .build()
                                    )
                                    .build()
                            )
                            .withAdListener(ActivityAdListener(this@BlockerActivity, 11))
                            ?.build()
                    adLoader?.loadAd(AdRequest.Builder().build())
                }
            } catch (e: Exception) {
                (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                // Any exception while reading ids or building or starting the loader ends the same
                // way as a missing id.
                binding.nativeAdLayout.rootLayout.visibility = View.GONE
            }
        } else {
            binding.nativeAdLayout.rootLayout.visibility = View.GONE
        }

        // Both listeners are BlockerClickListener instances, told apart only by the integer passed
        // with this activity.
        binding.relativeLayout.setOnClickListener(BlockerClickListener(this, 1))
        binding.learnMoreText.setOnClickListener(BlockerClickListener(this, 2))

        binding.appBarLayout.addOnOffsetChangedListener(OffsetChangeHandler(this, 13))

    }
    /**
     * Hides the prompt and replaces whatever is in the container with a fresh
     * BlockedNumbersFragment, so repeated calls leave one fragment.
     */
    fun showBlockerFragment() {
        binding.defaultDialerLayout.visibility = View.GONE

        val fragment = BlockedNumbersFragment()

        // commit(true) allows state loss, so the commit does not throw when it runs after the
        // activity's state has been saved.
        supportFragmentManager.commit(true) {
            replace(binding.fragmentContainer.id, fragment)
        }
    }

    /**
     * Builds a dialog in RoundedDialogTheme from string resources, pairing the open-settings text
     * with BlockerDialogListener and the cancel text with ButtonClickListener.
     */
    fun showDefaultDialerDialog() {
        val dialogBuilder = b_2(this, R.style.RoundedDialogTheme)
        val title = getString(R.string.default_phone_settings)
        val alertParams = dialogBuilder.v as d_2
        alertParams.d = title
        alertParams.f = getString(R.string.need_access_to_set_as_default_phone_app)
        dialogBuilder.i(getString(R.string.open_settings), BlockerDialogListener(this, 2))
        dialogBuilder.h(getString(R.string.cancel), ButtonClickListener(1))
        // The last step is skipped when the activity is finishing.
        if (!isFinishing) {
            dialogBuilder.e()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // Any other result code leaves the default-dialer prompt in place.
            if (resultCode == RESULT_OK) {
                showBlockerFragment()
            }
        } else {
            try {
                // The contact path needs all four: request 12345, RESULT_OK, non-null data and a
                // lookupkey extra; anything else is ignored silently.
                if (requestCode == 12345 && resultCode == RESULT_OK && data != null && data.hasExtra(
                        "lookupkey"
                    )
                ) {
                    val lookupKey = data.getStringExtra("lookupkey")
                    // isBlank also rejects whitespace-only keys such as "   ", which isNullOrEmpty
                    // alone would let through.
                    if (!lookupKey.isNullOrEmpty() && !lookupKey.isBlank()) {
                        var cursor: Cursor? = null
                        try {
                            val phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                            // Selects phone rows whose LOOKUP_KEY matches, using a bound argument
                            // and a null projection, which returns every column.
                            cursor = contentResolver.query(
                                phoneUri,
                                null,
                                "${ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY} = ?",
                                arrayOf(lookupKey),
                                null
                            )
                        } catch (e: Exception) {
                            // A failed query leaves cursor null, and the branch below then does
                            // nothing, with no toast shown.
                            cursor = null
                        }
                        try {
                        // Only the first row is read, so for a contact with several numbers just
                        // one is blocked; with no sort order, which one is up to the provider.
                        if (cursor != null && cursor.moveToFirst()) {
                            val phoneNumber =
                                cursor.getString(
                                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                )
                            if (!phoneNumber.isNullOrEmpty()) {
                                val contentValues = ContentValues()
                                contentValues.put(
                                    BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                                    phoneNumber
                                )
                                // The returned row URI is not checked; an exception from the
                                // insert falls through to the outer catch.
                                contentResolver.insert(
                                    BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                                    contentValues
                                )
                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    getString(R.string.contact_have_no_phone_number),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        } finally {
                            // Closes the cursor whether reading or inserting succeeded, failed or
                            // was skipped.
                            cursor?.close()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception in the contact path shows the same no-phone-number message as an
                // empty number does.
                Toast.makeText(
                    applicationContext,
                    getString(R.string.contact_have_no_phone_number),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }



    override fun onDestroy() {
        // Destroying and clearing the ad before super.onDestroy releases it once; a second pass
        // finds null and skips.
        if (nativeAd != null) {
            nativeAd?.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
