/*
 * Suspends until the client's targetClassificationReady flow emits true, then returns that true
 * value.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient
import kotlinx.coroutines.flow.first

private suspend fun backfillTargetsReady(client: IrcClient): Boolean {
    return client.targetClassificationReady.first { it }
}
