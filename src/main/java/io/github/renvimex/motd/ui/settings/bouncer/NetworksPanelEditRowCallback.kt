/*
 * Edit callback that stores the chosen row in editRow, so readers of that state recompose with it.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.runtime.MutableState

internal class NetworksPanelEditRowCallback(
  private val editRow: MutableState<BouncerNetRow?>,
) : Function1<BouncerNetRow, Unit> {
  override fun invoke(row: BouncerNetRow) {
    editRow.value = row
  }
}
