/*
 * Bundles an exposure in pixels, a consumed Y amount and a hidden flag.
 */
package io.github.renvimex.motd.ui.chatlist

data class RevealedArchiveFolderScrollResult(
    val exposurePx: Float,
    val consumedY: Float,
    val hidden: Boolean,
)
