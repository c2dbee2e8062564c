package io.github.renvimex.motd.diagnostics

import android.util.Log

/** Debug trace of the chat's auto-follow and page cache; printed when the "AutoFollow" log tag is enabled. */
object AutoFollowTrace {
    private const val TAG = "AutoFollow"

    fun event(name: String, sessionId: Long?, bufferId: Long?, fields: () -> Map<String, Any?>) {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "$name session=$sessionId buffer=$bufferId ${fields()}")
    }

    fun event(name: String, room: Long, reason: String, rows: Int) {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "$name room=$room reason=$reason rows=$rows")
    }
}
