/*
 * Inflates an info layout, checks that five required child views exist, then shows it with
 * status-bar padding and a footer that closes the screen when tapped. The lookups run nested, and
 * a local id follows the view being checked, so a missing view ends in a NullPointerException that
 * names it. The binding is assigned only when every lookup succeeds, before any listener reads it.
 */
package com.torteren.call.dialer.contacts.overlay_info

import androidx.core.view.ViewCompat

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.torteren.call.dialer.contacts.overlay_info.OverlayInfoBinding as FooterBinding

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R

import androidx.activity.enableEdgeToEdge

import views.ViewFinder

class OverlayInfoActivity : AppCompatActivity() {

    /**
     * Set only at the end of a fully successful onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FooterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(2131558456, null, false)
        // id always holds the view about to be checked; when a lookup returns null, control falls
        // out of the nest with id still naming that view.
        var id = R.id.overlay_info_card_00bf
        if (ViewFinder.findById<MaterialCardView>(view, R.id.overlay_info_card_00bf) != null) {
            id = R.id.overlay_info_text_0110
            if (ViewFinder.findById<MaterialTextView>(view, R.id.overlay_info_text_0110) != null) {
                id = R.id.overlay_info_image_01b4
                if (ViewFinder.findById<AppCompatImageView>(view, R.id.overlay_info_image_01b4) != null) {
                    id = R.id.overlay_info_image_01d0
                    if (ViewFinder.findById<AppCompatImageView>(view, R.id.overlay_info_image_01d0) != null) {
                        // The cast comes before the last lookup, so a root that is not a
                        // ConstraintLayout throws ClassCastException instead of the missing-view
                        // error.
                        val layout = view as ConstraintLayout
                        if (ViewFinder.findById<MaterialTextView>(view, R.id.overlay_info_text_03f1) != null) {
                            binding = FooterBinding(layout, layout)
                            setContentView(layout)

                            // ---- Edge-to-edge insets ----
                            ViewCompat.setOnApplyWindowInsetsListener(binding.root as ConstraintLayout) { v, insets ->
                                val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                                // Only the top padding changes; left, right and bottom keep their
                                // current values.
                                v.updatePadding(top = sb.top)
                                insets
                            }

                            (binding.footer as ConstraintLayout).setOnClickListener {
                                finish()
                            }
                            return
                        }
                        // Reached only when overlay_info_text_03f1 is missing, so the message
                        // names that view.
                        id = R.id.overlay_info_text_03f1
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // Example: if the card and the first text view exist but overlay_info_image_01b4 does not,
        // id still holds that image's id and the message ends in
        // package:id/overlay_info_image_01b4 form.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
