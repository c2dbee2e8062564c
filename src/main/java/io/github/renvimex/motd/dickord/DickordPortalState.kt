/*
 * Portal UI state. By default it is loading, disabled and offline, with "dms" selected and
 * archived items hidden.
 */
package io.github.renvimex.motd.dickord

data class DickordPortalState(
    val loading: Boolean = true,
    val enabled: Boolean = false,
    val groups: List<DickordPortalGroup> = emptyList(),
    val selectedGroupKey: String = "dms",
    val showArchived: Boolean = false,
    val offline: Boolean = true,
)
