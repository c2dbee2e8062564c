/*
 * Orders network entities by ascending id, using compareValues on the two ids.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.db.NetworkEntity

internal class NetworkEntityIdComparator : Comparator<NetworkEntity> {
    override fun compare(first: NetworkEntity, second: NetworkEntity): Int = compareValues(first.id, second.id)
}
