/*
 * Renders one network row of a lazy list by passing the network at index and its connect, settings
 * and server-message callbacks to ActivityNetwork, unless Compose lets the row skip.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class NetworkContentSecond(
  private val items: List<NetworkActivityNetwork>,
  private val onConnect: Function1<NetworkActivityNetwork, Unit>,
  private val onSettings: Function1<NetworkActivityNetwork, Unit>,
  private val onServerMessages: Function1<NetworkActivityNetwork, Unit>,
) : kotlin.jvm.functions.Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    // Mark scope and index as changed or unchanged, then skip when nothing changed
    var dirty = changed
    // When mask 6 is zero, the composer is asked about scope and 4 (changed) or 2 (same) is
    // recorded.
    if ((changed and 6) == 0) {
      dirty = (if (composer.changed(scope)) 4 else 2) or changed
    }
    // Mask 0x30 gets 32 or 16 for index the same way.
    if ((changed and 0x30) == 0) {
      dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // shouldExecute receives true unless the masked bits equal 146; dirty 18 (both same) masks to
    // 18, giving true.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (isTraceInProgress())
        traceEventStart(
          802480018,
          dirty,
          -1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
        )
      val item = items[index]
      composer.startReplaceGroup(12614285)
      sourceInformation(composer, "CN(network)*123@6626L65:NetworkActivitySheet.kt#xp3gzf")
      NetworkActivitySheetKt.ActivityNetwork(
        item,
        onConnect,
        onSettings,
        onServerMessages,
        composer,
        NetworkActivityNetwork.`$stable`,
      )
      composer.endReplaceGroup()
      if (isTraceInProgress()) traceEventEnd()
      return
    }
    composer.skipToGroupEnd()
  }
}
