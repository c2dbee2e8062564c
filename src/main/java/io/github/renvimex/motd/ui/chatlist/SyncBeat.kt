/*
 * Chooses the clip in SyncStateFrames: RESOLVE gets its own frame range.
 */
package io.github.renvimex.motd.ui.chatlist

enum class SyncBeat {
    SYNCING,
    RESOLVE
}
