/*
 * Fetches the network's server buffer id from the connection manager, then passes it to onOpen.
 */
package io.github.renvimex.motd.ui.settings

internal class NetworkServerBufferOpener(
    private val viewModel: NetworkSettingsViewModel,
    private val onOpen: (Long) -> Unit,
) {
    suspend fun open() {
        val id = viewModel.connectionManager.ensureServerBuffer(viewModel.networkId)
        onOpen(id)
    }
}
