/*
 * Suspends on the deferred correlated response until it completes; if it was cancelled or failed,
 * that exception is thrown here.
 */
package io.github.renvimex.motd.irc.client

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitSearchResponse(deferred: CompletableDeferred<CorrelatedResponse>): CorrelatedResponse =
    deferred.await()
