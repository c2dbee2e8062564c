/*
 * Suspends until the client's draft/chathistory capability passes awaitCapabilityAvailable.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient

internal suspend fun awaitChatHistoryCapability(client: IrcClient) = awaitCapabilityAvailable(client, "draft/chathistory")
