/*
 * Draws one issue row in a lazy list: it takes the issue at index, finds the network with a
 * matching id in the activity state, and passes both with the action callback to ActivityIssue,
 * unless Compose lets the row skip.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class IssueContentThird(
  private val items: List<NetworkActivityIssue>,
  private val activity: NetworkActivityState,
  private val onIssueAction: Function2<NetworkActivityIssue, NetworkActivityAction, Unit>,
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
    // A zero in mask 6 means the caller gave no news of scope, so the composer decides between 4
    // (changed) and 2 (same).
    if ((changed and 6) == 0) {
      dirty = (if (composer.changed(scope)) 4 else 2) or changed
    }
    // Same for index in mask 0x30, with 32 or 16.
    if ((changed and 0x30) == 0) {
      dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // With changed 0, a changed scope and a same index give dirty 20, which masks to 20, not 146,
    // so true is passed.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (isTraceInProgress())
        traceEventStart(
          802480018,
          dirty,
          -1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
        )
      val item = items[index]
      composer.startReplaceGroup(1909399058)
      sourceInformation(composer, "CN(issue)*136@7854L95:NetworkActivitySheet.kt#xp3gzf")
      NetworkActivitySheetKt.ActivityIssue(
        item,
        activity.networks.firstOrNull { it.id == item.networkId },
        onIssueAction,
        composer,
        NetworkActivityIssue.`$stable` or (NetworkActivityNetwork.`$stable` shl 3),
      )
      composer.endReplaceGroup()
      if (isTraceInProgress()) traceEventEnd()
      return
    }
    composer.skipToGroupEnd()
  }
}
