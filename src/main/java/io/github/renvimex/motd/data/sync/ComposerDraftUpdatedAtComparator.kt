/*
 * Orders composer drafts by updatedAt, ascending, so earlier-updated drafts come first; it takes
 * no wrapped comparator, so it can be the first key passed to ComposerDraftRoomIdComparator.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.ComposerDraftEntity

import java.util.Comparator

import kotlin.comparisons.compareValues

class ComposerDraftUpdatedAtComparator : Comparator<ComposerDraftEntity> {
    override fun compare(
        left: ComposerDraftEntity,
        right: ComposerDraftEntity,
    ): Int {
        return compareValues(left.updatedAt, right.updatedAt)
    }
}
