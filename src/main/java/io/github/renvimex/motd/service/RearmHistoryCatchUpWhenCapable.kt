/*
 * Binds rearmHistoryCatchUp to one IrcClient, waiting via awaitCapabilityAvailable on
 * draft/chathistory.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient

import kotlinx.coroutines.CompletableDeferred

internal suspend fun rearmHistoryCatchUpWhenCapable(
  claimed: CompletableDeferred<Boolean>,
  ownsConnection: () -> Boolean,
  catchUp: suspend () -> Unit,
  backfill: suspend () -> Unit,
  client: IrcClient,
) {
  // The wait lambda goes second, between claimed and ownsConnection.
  rearmHistoryCatchUp(
    claimed,
    { awaitCapabilityAvailable(client, "draft/chathistory") },
    ownsConnection,
    catchUp,
    backfill,
  )
}
