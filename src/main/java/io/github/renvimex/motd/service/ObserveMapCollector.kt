/*
 * Turns each incoming Settings value into an AutoAwayConfig with autoAwayConfig and forwards it
 * downstream.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.Settings

import kotlinx.coroutines.flow.FlowCollector

class ObserveMapCollector(
    private val collector: FlowCollector<AutoAwayConfig>,
) : FlowCollector<Settings> {
    override suspend fun emit(value: Settings) = collector.emit(autoAwayConfig(value))
}
