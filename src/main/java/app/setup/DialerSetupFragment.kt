/*
 * Shows a setup screen with two status icons, one for whether the app is the default dialer and
 * one for the call and contacts permissions. It also has a button and a link that get click
 * listeners. `onCreateView` inflates the layout, checks that every expected child view exists and
 * builds `binding`, and `onViewCreated` then draws the icons and wires the clicks. The
 * default-dialer request comes back under code 123. OK redraws the icons, and a cancel asks for
 * permissions under code 10. The permission result redraws the icons again.
 */
package app.setup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings as ViewFinder
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper

class DialerSetupFragment : Fragment() {

  /**
   * This is assigned only in `onCreateView`, so reading it any earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: SetupFragmentBinding

  /**
   * Nothing is written to outState, so this fragment restores no state of its own from it.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    // Do nothing.
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This is safe here because `onCreateView` has already assigned `binding`.
    refreshPermissionIcons()

    (binding.button as MaterialButton).setOnClickListener(BackgroundClickListener(this,0))
    (binding.linkText as MaterialTextView).setOnClickListener(BackgroundClickListener(this, 1))
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.setup_fragment_layout, container, false)

    // Every required child view is looked up; the first missing one is reported by its ID.
    var id = R.id.btn_set_default
    // `id` always holds the ID most recently looked up, so when a lookup fails the exception below
    // can name it. For example, a missing img_logo leaves `id` at R.id.img_logo. Several views are
    // only checked for presence, and only the root and four views go into the binding.
    val button = ViewFinder.findChildViewById(view, id) as MaterialButton?
    if (button != null) {
      id = R.id.desc_setup
      if ((ViewFinder.findChildViewById(view, id) as MaterialTextView?) != null) {
        id = R.id.img_logo
        if ((ViewFinder.findChildViewById(view, id) as AppCompatImageView?) != null) {
          id = R.id.iv_default_dialer_status
          val defaultDialerIcon = ViewFinder.findChildViewById(view, id) as AppCompatImageView?
          if (defaultDialerIcon != null) {
            id = R.id.iv_permission_status
            val permissionsIcon = ViewFinder.findChildViewById(view, id) as AppCompatImageView?
            if (permissionsIcon != null) {
              id = R.id.lbl_default_dialer
              if ((ViewFinder.findChildViewById(view, id) as MaterialTextView?) != null) {
                id = R.id.lbl_permissions
                if ((ViewFinder.findChildViewById(view, id) as MaterialTextView?) != null) {
                  id = R.id.txt_default_dialer_info
                  if ((ViewFinder.findChildViewById(view, id) as MaterialTextView?) != null) {
                    id = R.id.txt_permissions_info
                    if ((ViewFinder.findChildViewById(view, id) as MaterialTextView?) != null) {
                      id = R.id.txt_link
                      val linkText = ViewFinder.findChildViewById(view, id) as MaterialTextView?
                      if (linkText != null) {
                        id = R.id.txt_title
                        if ((ViewFinder.findChildViewById(view, id) as MaterialTextView?) != null) {
                          binding = SetupFragmentBinding(
                            view as ConstraintLayout, button, defaultDialerIcon, permissionsIcon,
                            linkText
                          )
                          return binding.root as ConstraintLayout
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // This is reached only when some lookup returned null.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * DialerPromptListener passes this same value to startActivityForResult, and the value is
   * matched below.
   */
  val requestCode: Int = 123

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (requestCode == this.requestCode) {
      when (resultCode) {
        // OK from the dialer request means the role was granted, so the icons are redrawn to show
        // it.
        Activity.RESULT_OK -> {
          refreshPermissionIcons()
        }
        // When the user declines the dialer request, the permissions are asked for next. Other
        // result codes are ignored.
        Activity.RESULT_CANCELED -> {
          requestRequiredPermissions()
        }
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String?>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // The value 10 matches the code in `requestRequiredPermissions`. `grantResults` is not read;
    // the icons are rebuilt from the current permission state.
    if (requestCode == 10) {
      refreshPermissionIcons()
    }
  }


  /**
   * Shows the default dialer and permission status icons
   */
  private fun refreshPermissionIcons() {
    // This guard keeps the code away from a null activity after the fragment has been detached.
    if (!isAdded) return
    // Each of the four combinations sets both icons. For example, a default dialer that lacks
    // READ_CONTACTS takes the third branch: the dialer icon passes and the permissions icon fails.
    // Only the last branch hides the button, and nothing here shows it again.
    if (!FunctionHelper.isDefaultDialer(activity) && !hasAllPermissions()) {
      // Not Default - No Permissions
      Glide.with(binding.defaultDialerIcon as AppCompatImageView).load(R.drawable.x_failed)
        .into(binding.defaultDialerIcon as AppCompatImageView)
      Glide.with(binding.permissionsIcon as AppCompatImageView).load(R.drawable.x_failed)
        .into(binding.permissionsIcon as AppCompatImageView)
    } else if (!FunctionHelper.isDefaultDialer(activity) && hasAllPermissions()) {
      // Permissions Granted
      Glide.with(binding.defaultDialerIcon as AppCompatImageView).load(R.drawable.x_failed)
        .into(binding.defaultDialerIcon as AppCompatImageView)

      Glide.with(binding.permissionsIcon as AppCompatImageView).load(R.drawable.x_passed)
        .into(binding.permissionsIcon as AppCompatImageView)
    } else if (FunctionHelper.isDefaultDialer(activity) && !hasAllPermissions()) {
      // Default Dialer Set
      Glide.with(binding.defaultDialerIcon as AppCompatImageView).load(R.drawable.x_passed)
        .into(binding.defaultDialerIcon as AppCompatImageView)

      Glide.with(binding.permissionsIcon as AppCompatImageView).load(R.drawable.x_failed)
        .into(binding.permissionsIcon as AppCompatImageView)
    } else {
      // Default Dialer Set && Permissions Granted
      Glide.with(binding.defaultDialerIcon as AppCompatImageView).load(R.drawable.x_passed)
        .into(binding.defaultDialerIcon as AppCompatImageView)
      Glide.with(binding.permissionsIcon as AppCompatImageView).load(R.drawable.x_passed)
        .into(binding.permissionsIcon as AppCompatImageView)

      (binding.button as MaterialButton).visibility = View.GONE
    }
  }

  /**
   * Request Call Phone, Read Contacts, Write Contacts & Notification (API 33+)
   * Permissions
   */
  private fun requestRequiredPermissions() {
    if (!isAdded) return
    // POST_NOTIFICATIONS exists only from API 33, so older versions ask for three permissions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      requestPermissions(
        arrayOf(Manifest.permission.CALL_PHONE,
          Manifest.permission.READ_CONTACTS,
          Manifest.permission.WRITE_CONTACTS,
          Manifest.permission.POST_NOTIFICATIONS), 10)
    } else {
      requestPermissions(
        arrayOf(Manifest.permission.CALL_PHONE,
          Manifest.permission.READ_CONTACTS,
          Manifest.permission.WRITE_CONTACTS), 10)
    }
  }

  /**
   * Has Call Phone, Read Contacts & Write Contacts Permissions
   */
  fun hasAllPermissions(): Boolean {
      // POST_NOTIFICATIONS is not checked here, so the permissions icon can show passed even when
      // notifications are denied.
      return FunctionHelper.hasPermission(activity, Manifest.permission.CALL_PHONE) &&
        FunctionHelper.hasPermission(activity, Manifest.permission.READ_CONTACTS) &&
      FunctionHelper.hasPermission(
        activity,
        Manifest.permission.WRITE_CONTACTS
      )
  }
}
