/*
 * Orders issues by the given comparator, then by ascending episode id when it reports a tie.
 */
package io.github.renvimex.motd.ui.chatlist

class EpisodeIdThenComparator(private val thenBy: Comparator<NetworkActivityIssue>) :
  java.util.Comparator<NetworkActivityIssue> {
  override fun compare(first: NetworkActivityIssue, second: NetworkActivityIssue): Int {
    val previousCompare = thenBy.compare(first, second)
    // Nonzero means thenBy decided.
    if (previousCompare != 0) return previousCompare
    return compareValues(first.episodeId, second.episodeId)
  }
}
