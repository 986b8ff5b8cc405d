/*
 * Builds a bottom sheet that lists the call audio routes from the CallAudioState passed under the
 * "audio_state" argument, and marks the route in use. onViewCreated adds the Bluetooth rows first.
 * On Android P and later there is one row per supported device; earlier releases get a single
 * generic row. bindRouteOption then hides, highlights and wires the speaker, wired headset and
 * earpiece rows from the same state. onCreateDialog lets the sheet appear over the lock screen
 * and, when overlay permission is granted, above other apps.
 */
package app.dialog

import adapters.ActionClickListener
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telecom.CallAudioState
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.call.dialer.contacts.R
import java.lang.reflect.Method
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as f_2

class AudioRouteDialog : f_2() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.in_call_layout_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callAudioState =
            arguments?.getParcelable<CallAudioState>("audio_state")


        // supportedBluetoothDevices and activeBluetoothDevice exist only from API 28, so older
        // releases fall back to one generic Bluetooth row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A device row is marked only while the call is routed to Bluetooth, and then only if
            // it is the sole device or the active one. With two devices and the second active,
            // only the second row is marked. With one device, that row is marked even when
            // activeBluetoothDevice is null.
            callAudioState?.let { audioState ->
                audioState.supportedBluetoothDevices?.let { devices ->
                    devices.forEach { device ->
                        val selectG = (audioState.route == CallAudioState.ROUTE_BLUETOOTH
                                && (devices.size == 1 || device == audioState.activeBluetoothDevice)
                                )
                        val itemView =
                            layoutInflater.inflate(R.layout.item_spinner, null, false)
                        // The item layout's root must be a TextView and the sheet's root a
                        // LinearLayout, or these casts throw ClassCastException.
                        val tvText = itemView as TextView

                        // Prefer the alias shown by the system, read through the hidden getAliasName method
                        var aliasDeviceName: String?
                        try {
                            val aliasNameMethod: Method? = device?.javaClass?.getDeclaredMethod("getAliasName")
                            aliasNameMethod?.isAccessible = true

                            aliasDeviceName = aliasNameMethod?.invoke(device) as String?

                        } catch (e: NoSuchMethodException) {
                            e.printStackTrace()
                            // The fallback is the device's own name. If reading the name throws,
                            // for example with a SecurityException when the Bluetooth connect
                            // permission is missing on newer releases, the generic Bluetooth label
                            // is used.
                            aliasDeviceName = if (device != null) {
                                try {
                                    device.name
                                } catch (e1: Exception) {
                                    getString(R.string.bluetooth)
                                }
                            } else {
                                null
                            }
                        }

                        tvText.text = aliasDeviceName ?: getString(R.string.bluetooth)

                        if (selectG) {
                            tvText.isSelected = true
                            activity?.let {
                                tvText.setTextColor(it.getColor(R.color.color_text_selected))
                            }
                            tvText.compoundDrawableTintList =
                                activity?.let { ColorStateList.valueOf(it.getColor(R.color.color_text_selected)) }
                            tvText.compoundDrawableTintMode = PorterDuff.Mode.SRC_ATOP
                        }
                        // Each row is then inserted at index 0, above everything already in the
                        // sheet. The last device in the list therefore ends up on top.
                        tvText.setOnClickListener(ActionClickListener(22, device, this))
                        (view as LinearLayout).addView(tvText, 0)

                    }
                }
            }
        } else {
            val itemView = layoutInflater.inflate(R.layout.item_spinner, null, false)
            val tvText = itemView as TextView
            tvText.text = getString(R.string.bluetooth)
            bindRouteOption(tvText, CallAudioState.ROUTE_BLUETOOTH, callAudioState)
            (view as LinearLayout).addView(tvText, 0)

        }

        val tvSpeaker = view.findViewById<TextView>(R.id.tvSpeaker)
        bindRouteOption(tvSpeaker, CallAudioState.ROUTE_SPEAKER, callAudioState)

        val tvSkype = view.findViewById<TextView>(R.id.tvSkype)
        bindRouteOption(tvSkype, CallAudioState.ROUTE_WIRED_HEADSET, callAudioState)

        val tvPhone = view.findViewById<TextView>(R.id.tvPhone)
        bindRouteOption(tvPhone, CallAudioState.ROUTE_EARPIECE, callAudioState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Hides the row when its route bit is absent from supportedRouteMask. Otherwise it marks the
     * row when that route is current, and attaches the click listener either way. Route constants
     * are single bits: earpiece 1, Bluetooth 2, wired headset 4, speaker 8. With a mask of 9, the
     * wired headset test gives 9 and 4 = 0, so that row is hidden, while the speaker test gives 8
     * and the row stays. callAudioState is dereferenced with !!, so it must not be null.
     */
    fun bindRouteOption(tv: TextView?, route: Int, callAudioState: CallAudioState?) {
        if ((callAudioState!!.supportedRouteMask and route) == 0) {
            tv?.visibility = View.GONE

        } else if (callAudioState.route == route) {
            tv?.isSelected = true
            activity?.let {
                tv?.setTextColor(it.getColor(R.color.color_text_selected))
            }
            tv?.compoundDrawableTintList =
                activity?.let { ColorStateList.valueOf(it.getColor(R.color.color_text_selected)) }
            tv?.compoundDrawableTintMode = PorterDuff.Mode.SRC_ATOP
        }

        tv?.setOnClickListener(RouteClickListener(route, this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            // With overlay permission the window takes an overlay type so it can sit above other
            // apps. API 26 and later require TYPE_APPLICATION_OVERLAY, while earlier releases use
            // TYPE_PHONE. Without the permission the default dialog window type stays.
            if (Settings.canDrawOverlays(this@AudioRouteDialog.context)) {
                val type =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    } else {
                        @Suppress("DEPRECATION")
                        WindowManager.LayoutParams.TYPE_PHONE
                    }
                window?.setType(type)
            }
        }
    }

}
