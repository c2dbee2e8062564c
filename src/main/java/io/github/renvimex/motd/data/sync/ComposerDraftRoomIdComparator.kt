/*
 * Orders composer drafts by the wrapped comparator first and uses ascending room id only to break
 * its ties; for example, two drafts that tie there, with room ids 3 and 7, put room 3 first.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.ComposerDraftEntity

import java.util.Comparator

import kotlin.comparisons.compareValues

class ComposerDraftRoomIdComparator(
    private val previous: Comparator<ComposerDraftEntity>,
) : Comparator<ComposerDraftEntity> {
    override fun compare(
        left: ComposerDraftEntity,
        right: ComposerDraftEntity,
    ): Int {
        val previousResult = previous.compare(left, right)
        return if (previousResult != 0) previousResult else compareValues(left.roomId, right.roomId)
    }
}
