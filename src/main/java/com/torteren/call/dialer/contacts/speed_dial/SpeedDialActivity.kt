/*
 * Shows a twelve-key pad for assigning phone numbers to speed-dial keys 1 to 9. Numbers are kept
 * in the "preference" shared preferences under keys such as "speed_dial3". Tapping 1 to 9 records
 * the slot and opens a dialog: an empty slot offers to pick a number, and a filled slot offers
 * delete or change. The picked contact's number comes back through onActivityResult and is saved
 * under the recorded slot, which is kept across recreation. A native ad is loaded in onCreate, and
 * an interstitial is requested in onResume within a time cap and shown after a successful save.
 */
package com.torteren.call.dialer.contacts.speed_dial

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

import app.callui.DialogClickHandler2
import app.callui.ButtonClickListener

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat

import androidx.appcompat.app.AppCompatActivity

import ringtone.ui.NativeAdCallbackDispatcher

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.success.SuccessActivity


import app.ads2.AppCallbacks

import ads.ActivityAdListener
import ads.DispatchingClickListener
import ads.OffsetChangeHandler

import app.binding.SpeedDialBinding

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.Toast

import dialer.intro.InterstitialLoadCallback

class SpeedDialActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Key (1 to 9) from the last pickSpeedDial call, used later by onActivityResult to build the
     * preference key; 0 until a key is tapped.
     */
    var speedDialSlot = 0
    lateinit var binding: SpeedDialBinding
    var nativeAd: NativeAd? = null
    var interstitialAd: InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the slot means a result arriving after the activity was recreated is still
        // stored under the key the user tapped.
        speedDialSlot = savedInstanceState?.getInt("speed_dial_slot", 0) ?: 0
        enableEdgeToEdge()
        binding = SpeedDialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, AppCallbacks(2))
        binding.backButton.setOnClickListener(DispatchingClickListener(this, 17))
        // Ads are set up only while the payload preference is null; otherwise the whole ad block
        // is hidden.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                val adModel = Preferences.getAdmobAdJsonV1(this)
                val nativeAdId = adModel?.nSpeedDial
                // A null or empty ad id hides the ad block instead of loading.
                if (!nativeAdId.isNullOrEmpty()) {
                    // The shimmer placeholder is shown and the real ad view stays hidden while the
                    // request runs.
                    binding.nativeAdLayout.shimmerLayout.visibility = View.VISIBLE
                    (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).startShimmer()
                    binding.nativeAdLayout.adView.visibility = View.GONE
                    val builder = AdLoader.Builder(this, nativeAdId).forNativeAd(NativeAdCallbackDispatcher(5, this, this))
                    // Video ads in the native slot start muted.
                    builder.withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                            .build()
                    )
                    val adLoader = builder.withAdListener(ActivityAdListener(this, 15)).build()
                    adLoader?.loadAd(AdRequest.Builder().build())
                } else {
                    (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    binding.nativeAdLayout.rootLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                binding.nativeAdLayout.rootLayout.visibility = View.GONE
            }
        } else {
            binding.nativeAdLayout.rootLayout.visibility = View.GONE
        }
        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 19))
        // All twelve keys share onClick, which branches on the view id.
        binding.keyZero.setOnClickListener(this)
        binding.keyOne.setOnClickListener(this)
        binding.keyTwo.setOnClickListener(this)
        binding.keyThree.setOnClickListener(this)
        binding.keyFour.setOnClickListener(this)
        binding.keyFive.setOnClickListener(this)
        binding.keySix.setOnClickListener(this)
        binding.keySeven.setOnClickListener(this)
        binding.keyEight.setOnClickListener(this)
        binding.keyNine.setOnClickListener(this)
        binding.keyHash.setOnClickListener(this)
        binding.keyStar.setOnClickListener(this)
    }

    /**
     * Keys 0, * and # only show a tutorial toast; for example, tapping key_three calls
     * pickSpeedDial(3).
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.key_star -> {
                // The key label is passed as the single format argument of the tutorial string.
                val toast = String.format(getString(R.string.speed_dial_tutorial_text), "*")
                Toast.makeText(applicationContext, toast, Toast.LENGTH_LONG).show()
            }

            R.id.key_zero -> {
                val toast = String.format(getString(R.string.speed_dial_tutorial_text), "0")
                Toast.makeText(applicationContext, toast, Toast.LENGTH_LONG).show()
            }

            R.id.key_hash -> {
                val toast = String.format(getString(R.string.speed_dial_tutorial_text), "#")
                Toast.makeText(applicationContext, toast, Toast.LENGTH_LONG).show()
            }

            R.id.key_one -> pickSpeedDial(1)
            R.id.key_two -> pickSpeedDial(2)
            R.id.key_three -> pickSpeedDial(3)
            R.id.key_four -> pickSpeedDial(4)
            R.id.key_five -> pickSpeedDial(5)
            R.id.key_six -> pickSpeedDial(6)
            R.id.key_seven -> pickSpeedDial(7)
            R.id.key_eight -> pickSpeedDial(8)
            R.id.key_nine -> pickSpeedDial(9)
        }
    }

    fun pickSpeedDial(dialId: Int) {
        speedDialSlot = dialId
        // Mode 0 is MODE_PRIVATE; for dialId 4 the key read is "speed_dial4", the same key
        // onActivityResult writes.
        val number = getSharedPreferences("preference", 0)?.getString("speed_dial$dialId", null)
        // No stored value means the slot is unassigned, so the dialog only offers picking a
        // number.
        if (number == null) {
            AlertDialogBuilder(this, R.style.CustomAlertDialog).apply {
                run {
                    setTitle(getString(R.string.speed_dial))
                    setMessage(getString(R.string.pick_a_number))
                }
                setPositiveButton(getString(R.string.btn_ok), SpeedDialPickContactListener(this@SpeedDialActivity, 0))
                setNegativeButton(getString(R.string.cancel), ButtonClickListener(4))
                // Skipping show() on a finishing activity avoids attaching a dialog to a window
                // that is going away.
                if (!isFinishing) show()
            }
        } else {
            AlertDialogBuilder(this, R.style.CustomAlertDialog).apply {
                run {
                    setTitle(getString(R.string.speed_dial))
                    setMessage(String.format(getString(R.string.speed_dial_text), number))
                }
                // The stored number is handed to the delete handler together with this activity.
                setPositiveButton(getString(R.string.delete), DialogClickHandler2(2, this@SpeedDialActivity, number))
                // Same listener type as the unassigned case, created with 1 instead of 0.
                setNegativeButton(getString(R.string.change), SpeedDialPickContactListener(this@SpeedDialActivity, 1))
                if (!isFinishing) show()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate under the same "speed_dial_slot" key.
        outState.putInt("speed_dial_slot", speedDialSlot)
    }

    override fun onDestroy() {
        // Releases the loaded native ad and clears the field so it is not used after destruction.
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The interstitial id comes from the iFakeCall field of the ad settings; null or empty
        // skips loading.
        val interstitialId = Preferences.getAdmobAdJsonV1(applicationContext)?.iFakeCall
        if (!interstitialId.isNullOrEmpty()) {
            // No load while ads are off or while an interstitial is already held.
            if (Preferences.getPayload(applicationContext) == null && interstitialAd == null) {
                val currentTime = System.currentTimeMillis()
                val lastAdShownTime = Preferences.getLastAdShownTime(applicationContext)
                // The stored time is the earliest next allowed load, set after showing as now plus
                // the cap; with a 30 s cap and a show at time T, loads resume only after T + 30000
                // ms.
                if (lastAdShownTime < currentTime) {
                    InterstitialAd.load(
                        applicationContext,
                        interstitialId,
                        AdRequest.Builder().build(),
                        InterstitialLoadCallback(this, 6)
                    )
                }
            }
        }
    }

    // Stores the number of the picked contact in the slot chosen in pickSpeedDial
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request code 12345 with RESULT_OK (-1) and a non-null intent is handled; anything
        // else is ignored.
        if (requestCode == 12345 && resultCode == -1 && intent != null) {
            val key = intent.getStringExtra("lookupkey")
            // The contact is identified by its lookup key in the "lookupkey" extra; a blank key
            // stops here.
            if (!key.isNullOrBlank()) {
                var cursor: Cursor? = null
                try {
                    // Queries phone rows for that lookup key; if the query throws, the cursor
                    // stays null and nothing is saved or shown.
                    cursor = contentResolver?.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "lookup= ?",
                        arrayOf<String>(key),
                        null
                    )
                } catch (e: Exception) {

                }
                cursor?.let {
                    // Only the first phone row is used, so a contact with several numbers gets
                    // whichever row the provider returns first.
                    if (it.moveToFirst()) {
                        // "data1" is the phone number column of CommonDataKinds.Phone rows.
                        val number = it.getString(it.getColumnIndex("data1"))
                        val sharedPreferences = getSharedPreferences("preference", Context.MODE_PRIVATE)?.edit()
                        sharedPreferences?.putString("speed_dial$speedDialSlot", number)
                        // apply() writes the preference asynchronously, so the call does not block
                        // the UI thread.
                        sharedPreferences?.apply()
                        // The success screen is opened with success_type 7.
                        startActivity(
                            Intent(applicationContext, SuccessActivity::class.java).putExtra(
                                "success_type",
                                7
                            )
                        )
                        // Shown only if an interstitial is held; afterwards the next allowed load
                        // time is moved ahead by the cap in seconds times 1000, e.g. a cap of 60
                        // adds 60000 ms.
                        interstitialAd?.let {
                            it.show(this)
                            val currentTime = System.currentTimeMillis()
                            Preferences.setLastAdShownTime(
                                applicationContext,
                                currentTime + 1000 * Preferences.getADLoadCapSeconds(applicationContext).toLong()
                            )
                        }
                    } else {
                        // A contact with no phone rows gets an invalid-number toast and nothing is
                        // saved.
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.number_not_valid),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Closes the cursor on both branches once the rows have been read.
                cursor?.close()
            }
        }
    }
}
