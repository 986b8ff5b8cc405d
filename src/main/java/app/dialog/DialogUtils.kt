package app.dialog

/**
 * Name comparison used by the background lists to mark the file that is set now.
 */
object DialogUtils {
    @JvmStatic
    fun isSameName(name: String?, other: String?, ignoreCase: Boolean): Boolean =
        name.equals(other, ignoreCase)
}
