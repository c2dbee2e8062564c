/*
 * Deletes the row's child network, if it has one, then refreshes the list inline.
 */
package io.github.renvimex.motd.ui.settings.bouncer

internal suspend fun BouncerNetworksViewModel.removeLocal(row: BouncerNetRow) {
    row.childNetworkId?.let { networkRepository.deleteNetwork(it) }
    refreshInline()
}
