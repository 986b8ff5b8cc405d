/*
 * Reads the app's manifest meta-data once in the constructor and answers each setting from that
 * Bundle. Later calls are only key lookups, and fetchConfig has nothing to refresh.
 */
package app.sessions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.durations.toDuration
import app.time.Duration
import app.time.DurationUnit

/**
 * [SessionConfig] implementation that retrieves configuration values set by the host app in its
 * `AndroidManifest.xml`. If unspecified, configuration values are `null`.
 */
class ManifestSessionConfig : SessionConfig {

  private val metaData: Bundle

  /**
   * Bundle.EMPTY stands in when the manifest declares no meta-data, so lookups never deal with a
   * null bundle.
   */
  constructor(appContext: Context) {
    metaData =
      appContext.packageManager
        .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
        .metaData ?: Bundle.EMPTY
  }

  override suspend fun fetchConfig() {}

  /**
   * containsKey is checked first because getBoolean returns false for an absent key, which would
   * look like an explicit false.
   */
  override fun isSessionsEnabled() =
    if (metaData.containsKey("firebase_sessions_enabled")) metaData.getBoolean("firebase_sessions_enabled")
    else null

  override fun samplingRate(): Double? {
    return if (metaData.containsKey("firebase_sessions_sampling_rate"))
      metaData.getDouble("firebase_sessions_sampling_rate")
    else null
  }

  override fun sessionRestartTimeout(): Duration? {
    return if (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
      // The value is whole seconds: 1800 becomes a 30-minute Duration.
      metaData.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
    } else null
  }
}
