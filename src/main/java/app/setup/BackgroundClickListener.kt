package app.setup

import android.content.DialogInterface
import android.view.View

/**
 * Clicks of the setup slide. Type 0 (the button) asks to become the default dialer; any other type
 * (the link) opens the system settings. Both hand on to DialerPromptListener's actions.
 */
class BackgroundClickListener(private val fragment: DialerSetupFragment, private val type: Int) :
  View.OnClickListener {

  override fun onClick(v: View?) {
    DialerPromptListener(fragment, if (type == 0) 0 else 1).onClick(null, DialogInterface.BUTTON_POSITIVE)
  }
}
