package ids

import java.util.concurrent.atomic.AtomicInteger

/** Ids for notifications that must not replace each other (one call-info notification per call). */
object NotificationIdProvider {

    // Starts from the clock so ids stay apart from the fixed ids (1 to 1023) and from earlier runs.
    private val lastId = AtomicInteger((System.currentTimeMillis() / 1000 % 1_000_000).toInt() + 10_000)

    fun nextId(): Int = lastId.incrementAndGet()
}
