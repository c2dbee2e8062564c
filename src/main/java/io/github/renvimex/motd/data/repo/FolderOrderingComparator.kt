/*
 * Sorts portable folder definitions by ascending ordering and has no tie-breaker when two
 * orderings are equal.
 */
package io.github.renvimex.motd.data.repo

import kotlin.comparisons.compareValues

internal class FolderOrderingComparator : Comparator<FolderPortableDefinition> {
    override fun compare(
        a: FolderPortableDefinition,
        b: FolderPortableDefinition,
    ): Int = compareValues(a.ordering, b.ordering)
}
