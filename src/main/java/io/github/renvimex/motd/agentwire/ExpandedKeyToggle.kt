/*
 * Stores a card row's expanded flag in a shared snapshot map under the row's key; a row that is
 * not a Card throws ClassCastException on invoke.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class ExpandedKeyToggle(private val expandedKeys: SnapshotStateMap<String, Boolean>, private val row: AgentwireDisplayRow) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        expandedKeys[(row as AgentwireDisplayRow.Card).key] = expanded
    }
}
