/*
 * Suspends until the deferred labeled-response result completes, then returns it.
 */
package io.github.renvimex.motd.irc.client

import kotlinx.coroutines.CompletableDeferred

internal suspend fun CompletableDeferred<CorrelatedResponse>.awaitLabeledResponse(): CorrelatedResponse = await()
