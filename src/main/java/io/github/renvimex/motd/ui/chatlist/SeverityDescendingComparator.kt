/*
 * Sorts issues from highest to lowest severity by swapping the compareValues arguments.
 */
package io.github.renvimex.motd.ui.chatlist

class SeverityDescendingComparator : java.util.Comparator<NetworkActivityIssue> {
  override fun compare(first: NetworkActivityIssue, second: NetworkActivityIssue): Int =
    compareValues(second.severity, first.severity)
}
