/*
 * Forwards directly to awaitHistoryReady for the given client, adding nothing.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient

internal suspend fun awaitHistoryReadyForCatchUp(client: IrcClient) = awaitHistoryReady(client)
