/*
 * Reports whether the device runs Baklava or later. API level 36 and up always counts, and a
 * pre-release build at level 35 counts only when its codename is BAKLAVA. Loading the object also
 * queries several SDK extension versions on API 30 and above.
 */
package app.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkCheck {
    @JvmStatic
    fun isAtLeastBaklava(): Boolean {
        return if (Build.VERSION.SDK_INT >= 36) {
            true
        } else if (Build.VERSION.SDK_INT >= 35 && Build.VERSION.CODENAME != "REL") {
            // Pre-release build: decide by its codename
            val release = Build.VERSION.CODENAME.uppercase(Locale.ROOT)
            // Only codename BAKLAVA counts: baklavaVersion is set, so any other codename is false.
            val baklavaCodeName = "Baklava".uppercase(Locale.ROOT)
            // With codename "BAKLAVA", releaseVersion is 1 and 1 >= 1 gives true. Any other
            // codename gives null, falls to the last branch and returns false.
            val releaseVersion = if (release == "BAKLAVA") 1 else null
            val baklavaVersion = if (baklavaCodeName == "BAKLAVA") 1 else null
            if (releaseVersion != null && baklavaVersion != null) releaseVersion >= baklavaVersion
            else if (releaseVersion == null && baklavaVersion == null) release >= baklavaCodeName
            else releaseVersion != null
        } else {
            // Levels below 35, and a released (REL) level-35 build, report false.
            false
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(30)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(31)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(33)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(1000000)
    }
}
