/*
 * Debounces a connecting flag the way SyncChromePresenter debounces chrome: true is presented only
 * once connecting has lasted 500 ms, and once presented it stays true for at least 1000 ms from
 * when it was shown. nextDeadlineMs tells the caller when resolve should run again.
 */
package io.github.renvimex.motd.ui.chatlist

internal class TitleConnectingPresenter {
    private var candidate = false
    private var presented = false
    private var activeSinceMs: Long? = null
    private var shownSinceMs: Long? = null

    fun resolve(connecting: Boolean, nowMs: Long): Boolean {
        candidate = connecting
        if (!connecting) {
            activeSinceMs = null
            if (shownSinceMs?.let { nowMs - it }?.let { it < ExitCoalesceWindowMs } == true) {
                return presented
            }
            shownSinceMs = null
            presented = false
            return presented
        }
        // Keeps the start of the current connecting run; any false call clears it, so the 500 ms
        // window restarts.
        val activeAt = activeSinceMs ?: nowMs.also { activeSinceMs = it }
        if (presented) return true
        if (nowMs - activeAt < EnterCoalesceWindowMs) return presented
        shownSinceMs = nowMs
        presented = true
        return presented
    }

    fun nextDeadlineMs(nowMs: Long): Long? {
        val deadline =
            when {
                candidate && !presented -> activeSinceMs?.plus(EnterCoalesceWindowMs)
                !candidate && presented -> shownSinceMs?.plus(ExitCoalesceWindowMs)
                else -> null
            }
        return deadline?.takeIf { it > nowMs }
    }
}

private const val EnterCoalesceWindowMs = 500L
private const val ExitCoalesceWindowMs = 1_000L
