/*
 * A lease counts as retired once it no longer owns its slot.
 */
package io.github.renvimex.motd.data.repo

private suspend fun ChatPageCache.Lease.awaitRetirementCheck(): Boolean = !ownsSlot()
