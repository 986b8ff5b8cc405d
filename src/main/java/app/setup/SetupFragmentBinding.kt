package app.setup

import android.view.View

/** Views of setup_fragment_layout the setup slide uses: the button, both status icons and the link. */
class SetupFragmentBinding(
  val root: View,
  val button: View,
  val defaultDialerIcon: View,
  val permissionsIcon: View,
  val linkText: View,
)
