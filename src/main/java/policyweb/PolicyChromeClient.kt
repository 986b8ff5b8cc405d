package policyweb

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity

/** Shows the page's load progress on the screen's progress bar and hides the bar when done. */
class PolicyChromeClient(private val activity: PrivacyPolicyActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        val progressBar = activity.binding.e as ProgressBar
        progressBar.progress = newProgress
        progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}
