/*
 * Snaps the swipe row back to Settled without animation before archiving, then invokes whichever
 * archive lambda the State holds at that moment rather than an earlier one.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.State

internal suspend fun snapToSettledThenArchive(
    dismissState: SwipeToDismissBoxState,
    currentArchive: State<() -> Unit>,
) {
    dismissState.snapTo(SwipeToDismissBoxValue.Settled)
    currentArchive.value.invoke()
}
