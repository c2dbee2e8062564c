/*
 * Invalidates a pending paging source, marking it stale for the Paging library.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.PagingSource

import io.github.renvimex.motd.data.db.TimelineEventEntity

private fun invalidatePendingSource(pending: PagingSource<Int, TimelineEventEntity>) = pending.invalidate()
