/*
 * Suspend callback that asks the ChatViewModel to prepare catch-up context.
 */
package io.github.renvimex.motd.ui.chat

internal class PrepareCatchUpContext(
    private val viewModel: ChatViewModel,
) : suspend () -> AgentContextPreparation {
    override suspend fun invoke(): AgentContextPreparation = viewModel.prepareCatchUpContext()
}
