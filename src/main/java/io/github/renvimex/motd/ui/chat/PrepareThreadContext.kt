/*
 * Suspend callback asking the ChatViewModel to prepare thread context for a fixed eventId.
 */
package io.github.renvimex.motd.ui.chat

internal class PrepareThreadContext(
    private val viewModel: ChatViewModel,
    private val eventId: Long,
) : suspend () -> AgentContextPreparation {
    override suspend fun invoke(): AgentContextPreparation = viewModel.prepareThreadContext(eventId)
}
