/*
 * Invalidates the current paging source, which Paging then treats as stale.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.PagingSource

import io.github.renvimex.motd.data.db.TimelineEventEntity

private fun invalidateCurrentSource(current: PagingSource<Int, TimelineEventEntity>) = current.invalidate()
