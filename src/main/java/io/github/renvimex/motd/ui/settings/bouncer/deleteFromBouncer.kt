/*
 * Deletes the row's child network through the repository; null ids are skipped.
 */
package io.github.renvimex.motd.ui.settings.bouncer

internal suspend fun BouncerNetworksViewModel.deleteFromBouncer(row: BouncerNetRow) {
    row.childNetworkId?.let { networkRepository.deleteNetwork(it) }
}
