/*
 * Pairs a config with the connected flag, both unchanged, config first.
 */
package io.github.renvimex.motd.service

internal object ObservePairFunction {
    suspend operator fun invoke(config: AutoAwayConfig, connected: Boolean): Pair<AutoAwayConfig, Boolean> =
        config to connected
}
