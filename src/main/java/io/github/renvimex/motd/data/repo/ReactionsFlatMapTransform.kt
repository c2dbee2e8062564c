package io.github.renvimex.motd.data.repo

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the reactions for [msgids] observed under the latest upstream value.
 */
internal class ReactionsFlatMapTransform(
    private val repository: MessageRepositoryImpl,
    private val msgids: List<String>,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Upstream values must be numeric; anything else throws ClassCastException here.
        val identityVersion = (value as Number).toLong()
        // emitAll suspends until this reactions flow ends.
        collector.emitAll(repository.reactionDao.observeFor(identityVersion, msgids))
    }
}
