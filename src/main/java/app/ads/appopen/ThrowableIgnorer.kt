package app.ads.appopen

/** Cancellation handler that ignores the cancellation cause. */
internal class ThrowableIgnorer(
    val mode: Int,
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
    }

    companion object {
        /**
         * The two instances differ only by mode, which invoke ignores.
         */
        val IGNORING = ThrowableIgnorer(mode = 0)
        val IGNORING_ALT = ThrowableIgnorer(mode = 1)
    }
}
