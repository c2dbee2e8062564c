/*
 * Suspends until the deferred web-push result is available; if it was cancelled or failed, that
 * propagates to the caller.
 */
package io.github.renvimex.motd.irc.client

import kotlinx.coroutines.Deferred

internal suspend fun awaitWebPushReply(response: Deferred<WebPushResponse>): WebPushResponse = response.await()
