/*
 * Renders one request card in a lazy list by index. It works out whether the request belongs to
 * the active session and hands the card an answer callback built from the shared question-id and
 * sheet states.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class AgentwireScreenRequestItemContent(
    private val items: List<AgentwireRequest>,
    private val state: AgentwireUiState,
    private val viewModel: AgentwireViewModel,
    private val questionRequestId: MutableState<String?>,
    private val sheet: MutableState<AgentwireSheet?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val request = items[index]
        // A request with no sid counts as active, as does one whose sid matches the active
        // session.
        val active = request.sid == null || request.sid == state.activeSid
        AgentwireRequestCard(
            request = request,
            active = active,
            canAttach = state.actions.contains("session.attach"),
            viewModel = viewModel,
            onAnswer =
                remember(request) {
                    requestAnswerAction(request, questionRequestId, sheet)
                },
        )
    }
}
