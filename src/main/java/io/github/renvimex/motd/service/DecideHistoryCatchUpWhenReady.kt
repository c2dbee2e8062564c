/*
 * Binds decideHistoryCatchUp to one IrcClient, supplying awaitHistoryReady(client) as the wait
 * step.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient

import kotlinx.coroutines.CompletableDeferred

internal suspend fun decideHistoryCatchUpWhenReady(
  ownsConnection: () -> Boolean,
  claimed: CompletableDeferred<Boolean>,
  releaseGate: suspend () -> Unit,
  catchUp: suspend () -> Unit,
  backfill: suspend () -> Unit,
  client: IrcClient,
) {
  // The wait lambda goes first here, while the other arguments keep this function's order.
  decideHistoryCatchUp(
    { awaitHistoryReady(client) },
    ownsConnection,
    claimed,
    releaseGate,
    catchUp,
    backfill,
  )
}
