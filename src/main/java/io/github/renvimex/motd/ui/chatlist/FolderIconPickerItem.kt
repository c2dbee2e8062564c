/*
 * Draws one row of a lazy folder-icon list. It fetches the choice at the given index, shows its
 * icon and name, and reports clicks through onSelect. The name is bold only when the choice's ref
 * equals the selected ref. The composer and change flags arrive as explicit parameters, so the
 * function works out which inputs changed and can skip the row.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.data.repo.FolderIconRef
import io.github.renvimex.motd.ui.components.FolderIcon
import io.github.renvimex.motd.ui.components.FolderIconChoice

class FolderIconPickerItem(
    private val items: List<FolderIconChoice>,
    private val onSelect: (FolderIconChoice) -> Unit,
    private val selected: FolderIconRef,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("AssignedValueIsNeverRead")
    @androidx.compose.runtime.Composable
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") `$this$items`: LazyItemScope,
        index: Int,
        composer: Composer,
        `$changed`: Int,
    ) {
        // The dirty flags start from the caller's change bits and are filled in for any parameter
        // whose state the caller left open.
        @Suppress("NAME_SHADOWING") var `$dirty` = `$changed`
        // When both scope bits are clear, the composer is asked whether the scope changed. The
        // answer sets 0b0100 if it did and 0b0010 if it did not.
        if (`$changed` and 0b0110 == 0) `$dirty` =
            `$dirty` or if (composer.changed(`$this$items`)) 0b0100 else 0b0010
        // The index gets the same check in the next bit pair. For example, a changed index adds
        // 0b00100000.
        if (`$changed` and 0b00110000 == 0) `$dirty` =
            `$dirty` or if (composer.changed(index)) 0b00100000 else 0b00010000
        // Suppose both inputs are reported unchanged (0b0010 and 0b00010000), bit 0b10000000 is
        // set and bit 0 is clear. The masked value then equals 0b10010010, the first argument is
        // false, and the row may be skipped.
        if (composer.shouldExecute(`$dirty` and 0b10010011 != 0b10010010, `$dirty` and 0b0001)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    `$dirty`,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // The index must lie within items, or this lookup throws.
            val item = items[index]
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = FolderIconSelectAction(onSelect, item))
                    .padding(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                FolderIcon(
                    ref = item.ref,
                    modifier = Modifier.size(24.dp),
                )
                Text(
                    item.name,
                    modifier = Modifier.padding(start = 12.dp),
                    fontWeight = if (item.ref == selected) FontWeight.Bold else null,
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the row content from the previous composition.
            composer.skipToGroupEnd()
        }
    }
}
