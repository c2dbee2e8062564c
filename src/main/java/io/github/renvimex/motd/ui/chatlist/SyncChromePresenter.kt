/*
 * Debounces the sync chrome for a stream of snapshots: a non-Hidden snapshot is presented only
 * after snapshots have stayed non-Hidden for 500 ms, later snapshots then replace it at once, and
 * once shown it stays for at least 1000 ms even if Hidden arrives. Callers pass increasing nowMs
 * to resolve and call it again at the time nextDeadlineMs returns.
 */
package io.github.renvimex.motd.ui.chatlist

internal class SyncChromePresenter {
    private var candidate: ChatListSyncChrome = ChatListSyncChrome.Hidden
    private var presented: ChatListSyncChrome = ChatListSyncChrome.Hidden
    private var activeSinceMs: Long? = null
    private var shownSinceMs: Long? = null

    fun resolve(snapshot: ChatListSyncChrome, nowMs: Long): ChatListSyncChrome {
        candidate = snapshot
        if (snapshot == ChatListSyncChrome.Hidden) {
            activeSinceMs = null
            // The exit window counts from when the chrome was first shown: shown at 500 and Hidden
            // at 1200 keeps it until 1500, while Hidden at 2000 hides it at once.
            if (shownSinceMs?.let { nowMs - it }?.let { it < ExitCoalesceWindowMs } == true) {
                return presented
            }
            shownSinceMs = null
            presented = ChatListSyncChrome.Hidden
            return presented
        }
        if (activeSinceMs == null) activeSinceMs = nowMs
        if (presented != ChatListSyncChrome.Hidden) {
            presented = snapshot
            return presented
        }
        if (nowMs - (activeSinceMs ?: nowMs) < EnterCoalesceWindowMs) return presented
        shownSinceMs = nowMs
        presented = snapshot
        return presented
    }

    fun nextDeadlineMs(nowMs: Long): Long? {
        val deadline =
            when {
                candidate != ChatListSyncChrome.Hidden && presented == ChatListSyncChrome.Hidden ->
                    activeSinceMs?.plus(EnterCoalesceWindowMs)
                candidate == ChatListSyncChrome.Hidden &&
                    presented != ChatListSyncChrome.Hidden -> shownSinceMs?.plus(ExitCoalesceWindowMs)
                else -> null
            }
        // A deadline already reached gives null.
        return deadline?.takeIf { it > nowMs }
    }
}

private const val EnterCoalesceWindowMs = 500L
private const val ExitCoalesceWindowMs = 1_000L
