package io.github.renvimex.motd.ui.settings.bouncer

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.irc.client.BouncerNetwork

/**
 * Merges the bouncer network [listing] with the already-persisted [children] into display
 * [BouncerNetRow]s, in listing order. The name falls back to the host, then the netid, when the
 * server omits one.
 */
internal fun mergeBouncerRows(
    listing: List<BouncerNetwork>,
    children: List<NetworkEntity>,
): List<BouncerNetRow> = listing.map { bn ->
    val child = children.firstOrNull { it.bouncerNetId == bn.netId }
    // A listed network with no matching child yields a null childNetworkId.
    BouncerNetRow(
        netId = bn.netId,
        name = bn.attrs["name"] ?: bn.attrs["host"] ?: bn.netId,
        host = bn.attrs["host"],
        bouncerState = bn.attrs["state"],
        childNetworkId = child?.id,
    )
}

/**
 * The bouncer network [rows] that still have no persisted child network under [root], as new child
 * entities copied from [root]. Existing children are never overwritten.
 */
internal fun missingBouncerChildren(
    root: NetworkEntity,
    rows: List<BouncerNetRow>,
    children: List<NetworkEntity>,
): List<NetworkEntity> {
    // Set lookup keeps the filter linear in rows; children with a null bouncerNetId never match a
    // row.
    val childNetIds = children.mapTo(LinkedHashSet()) { it.bouncerNetId }
    // Rows already backed by a child are skipped, so repeated calls add nothing new.
    return rows
        .filter { it.netId !in childNetIds }
        .map { row ->
            root.copy(
                id = 0,
                name = row.name,
                role = NetworkRole.BOUNCER_CHILD,
                parentId = root.id,
                bouncerNetId = row.netId,
            )
        }
}
