/*
 * Suspends until target classification is ready, then returns true.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient
import kotlinx.coroutines.flow.first

internal suspend fun resyncNetworkReady(client: IrcClient): Boolean = client.targetClassificationReady.first { it }
