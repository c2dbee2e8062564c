/*
 * Narrows each per-network map emission to one network's value, and forwards null when that
 * network is absent.
 */
package io.github.renvimex.motd.ui.invite

import kotlinx.coroutines.flow.FlowCollector

class NetworkValueCollector<T>(
    private val collector: FlowCollector<T?>,
    private val networkId: Long,
) : FlowCollector<Map<Long, T>> {
    override suspend fun emit(value: Map<Long, T>) {
        collector.emit(value[networkId])
    }
}
