/*
 * Suspend action that hides the autocomplete popup at once when there are no completions, and
 * otherwise shows it after a pause.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CompletionPopupDelay(
    private val completions: List<Completion>,
    private val showAutocomplete: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (completions.isEmpty()) {
            showAutocomplete.value = false
            return
        }
        // Short pause before the popup is shown
        delay(250L)
        // Reached only if the delay finished without the coroutine being cancelled.
        showAutocomplete.value = true
    }
}
