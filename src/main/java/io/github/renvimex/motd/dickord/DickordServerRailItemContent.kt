/*
 * Draws one server rail entry per list index, in the shape of a lazy-list item content function.
 * Each entry gets its label from serverLabel, which also receives the duplicate names. It is
 * tagged by network and guild id and wraps DickordServerArtwork.
 */
package io.github.renvimex.motd.dickord

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class DickordServerRailItemContent(
    private val items: List<DickordPortalGroup>,
    private val duplicateServerNames: Set<String>,
    private val selectedKey: String,
    private val onSelectGroup: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val group = items[index]
        val label = serverLabel(group, duplicateServerNames)
        // The click lambda is remembered on onSelectGroup and group, so it is rebuilt only when
        // either changes. Selection compares group keys.
        PortalRailAction(
            label = label,
            testTag = "dickord_server_${group.networkId}_${group.guildId}",
            selected = selectedKey == group.key,
            onClick = remember(onSelectGroup, group) { { onSelectGroup(group.key) } },
        ) {
            // A null displayName reaches the artwork as an empty string.
            DickordServerArtwork(
                group = group,
                displayName = group.displayName.orEmpty(),
            )
        }
    }
}
