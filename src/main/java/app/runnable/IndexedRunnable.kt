package app.runnable

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * A delayed step posted to the main thread; [index] selects it. 2: the fake call was accepted
 * from its notification, so the fake call screen (opened just before) switches to the
 * answered state.
 */
class IndexedRunnable(private val index: Int) : Runnable {

    override fun run() {
        if (index == 2) {
            LiveEventBus.get("fake_call_accepted", Boolean::class.java).post(true)
        }
    }
}
