package callbacks

/**
 * Follow-up that FunctionHelper.setFirebaseParams runs once the remote values are applied, for the
 * screens that need nothing more afterwards (kind 3: main screen, kind 6: call-info screen). It
 * captures no screen, so it only reports that it ran.
 */
class ConfigCallback(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Unit
}
