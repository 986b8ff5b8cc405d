package callbacks

/**
 * Tells a list of device audio files which screen its rows belong to: a tapped row is handed to
 * [activity]. [kind] names the list it was made for.
 */
class RingtoneClickCallback(
    val activity: Any,
    val kind: Int,
)
