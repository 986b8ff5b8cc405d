package ui.language

import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched on the language screen's scope when a row is tapped: the row's language becomes the
 * one the screen saves when the choice is confirmed. The continuation argument is unused.
 */
class LanguageSelectCoroutine(
    private val activity: LanguageSelectActivity,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Constants.languageCode.getOrNull(position)?.let { activity.appLanguageCode = it }
    }
}
