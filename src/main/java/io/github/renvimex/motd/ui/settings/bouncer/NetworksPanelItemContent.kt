/*
 * Draws the bouncer network row at a lazy-list index. The import-toggle and delete actions come
 * straight from callbacks. Editing goes through a remembered callback that writes the tapped row
 * into editRow. Change tracking on scope and index lets an unchanged row skip redrawing.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@OptIn(InternalComposeApi::class)
internal class NetworksPanelItemContent(
  private val items: List<BouncerNetRow>,
  private val enabled: Boolean,
  private val state: BouncerNetworksUiState,
  private val callbacks: BouncerControlCallbacks,
  private val editRow: MutableState<BouncerNetRow?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    var dirty = changed
    // Each argument's field is filled only when the caller left it empty: 0x4 or 0x20 means
    // changed, 0x2 or 0x10 unchanged.
    if ((changed and 0x6) == 0) {
      dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
    }
    // The body runs unless the masked bits equal 0x92 with the force bit clear. For example,
    // changed=0 with nothing changed gives dirty=0x12, which masks to 0x12, not 0x92, so the body
    // still runs.
    if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      val row = items[index]
      composer.startReplaceGroup(690237136)
      sourceInformation(composer, "CN(row)*334@15164L16,330@14984L276:BouncerNetworksScreen.kt#evmuw4")
      // Rows stay inert while a command is in flight, so no row action can start then.
      val rowEnabled = enabled && !state.commandBusy
      val onToggleImport = callbacks.onToggleImport
      // Remembered edit callback, created once per item slot
      sourceInformationMarkerStart(composer, 1130649871, "CC(remember):BouncerNetworksScreen.kt#9igjgp")
      var onEdit = composer.rememberedValue()
      // Built only on the first pass, so a later, different editRow object never reaches this
      // slot.
      if (onEdit === Composer.Empty) {
        onEdit = NetworksPanelEditRowCallback(editRow)
        composer.updateRememberedValue(onEdit)
      }
      sourceInformationMarkerEnd(composer)
      @Suppress("UNCHECKED_CAST")
      BouncerRow(
        row = row,
        enabled = rowEnabled,
        onToggleImport = onToggleImport,
        onEdit = onEdit as (BouncerNetRow) -> Unit,
        onDelete = callbacks.onDeleteNetwork,
        composer, 0xC00,
      )
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else composer.skipToGroupEnd()
  }
}
