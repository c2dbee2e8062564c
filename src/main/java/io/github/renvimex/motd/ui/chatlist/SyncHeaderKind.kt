/*
 * Enumerates three header kinds: HIDDEN, WAITING and SYNCING.
 */
package io.github.renvimex.motd.ui.chatlist

enum class SyncHeaderKind {
    HIDDEN,
    WAITING,
    SYNCING
}
