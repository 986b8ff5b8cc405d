package app.photos

/**
 * Told when the user picks the upgrade (Pro) action of the watch-ad sheet.
 */
interface UpgradeListener {
    fun upgrade()
}
