/*
 * Uses each group's key as its lazy-list item key.
 */
package io.github.renvimex.motd.dickord

internal class DickordServerRailKey : (DickordPortalGroup) -> Any {
    override fun invoke(group: DickordPortalGroup): Any = group.key
}
