package io.github.renvimex.motd.ui.chatlist

/**
 * Positional threshold for the swipe box; receives the total swipe distance.
 */
private val archiveSwipeThreshold: (Float) -> Float = { totalDistance ->
    archiveSwipePositionalThreshold(totalDistance)
}
