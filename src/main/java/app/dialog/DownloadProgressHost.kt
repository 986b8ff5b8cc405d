package app.dialog

import app.binding.NativeAdViewsBinding

/**
 * A sheet shown while a file downloads; MultiCallbackAdapter writes the download's percent into its
 * progress bar.
 */
interface DownloadProgressHost {
    val binding: NativeAdViewsBinding
}
