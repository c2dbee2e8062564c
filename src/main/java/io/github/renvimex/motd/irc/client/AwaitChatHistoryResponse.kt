/*
 * Suspends until the given deferred correlated response completes, returning it or rethrowing its
 * failure.
 */
package io.github.renvimex.motd.irc.client

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitChatHistoryResponse(deferred: CompletableDeferred<CorrelatedResponse>): CorrelatedResponse =
    deferred.await()
