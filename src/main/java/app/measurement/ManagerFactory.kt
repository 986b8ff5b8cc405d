/*
 * Each invoke builds a new ad services manager from the constructor's context and ignores its
 * argument: kind 0 yields MeasurementApiImpl, and 1 or any other value yields TopicsManagerAdapter
 * with 0 or 1.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context
import app.topics.TopicsManagerAdapter

class ManagerFactory(
    private val context: Context,
    private val kind: Int
) : (Context) -> Any {

    override fun invoke(arg: Context): Any =
        when (kind) {
            0 -> MeasurementApiImpl(MeasurementManager.get(context))
            1 -> TopicsManagerAdapter(TopicsManager.get(context), 0)
            else -> TopicsManagerAdapter(TopicsManager.get(context), 1)
        }
}
