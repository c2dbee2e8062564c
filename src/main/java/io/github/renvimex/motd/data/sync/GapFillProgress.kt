/*
 * Four gap-fill progress states, declared in the order MOVED, STALLED, DROPPED, FAILED.
 */
package io.github.renvimex.motd.data.sync

enum class GapFillProgress {
    MOVED,
    STALLED,
    DROPPED,
    FAILED,
}
