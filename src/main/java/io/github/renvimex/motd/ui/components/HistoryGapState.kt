/*
 * A closed set of four singleton states, so a when over it needs no else branch.
 */
package io.github.renvimex.motd.ui.components

sealed interface HistoryGapState {
  data object Idle : HistoryGapState

  data object Loading : HistoryGapState

  data object Failed : HistoryGapState

  data object Unrecoverable : HistoryGapState
}
