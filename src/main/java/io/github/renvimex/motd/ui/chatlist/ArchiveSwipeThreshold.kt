/*
 * Wraps archiveSwipePositionalThreshold as a function value that maps total swipe distance to a
 * threshold.
 */
package io.github.renvimex.motd.ui.chatlist

internal val archiveSwipeThreshold: (Float) -> Float = { totalDistance ->
    archiveSwipePositionalThreshold(totalDistance)
}
