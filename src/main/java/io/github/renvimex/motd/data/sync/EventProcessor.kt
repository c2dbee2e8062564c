package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.irc.client.ChatHistoryReference

const val COMMAND_RESPONSE_PAYLOAD_PREFIX = "command-response:v1:"

private const val COMMAND_RESPONSE_TIMEOUT_MS = 30_000L

// Parses a PREFIX value such as "(ov)@+" into a map of mode letter to prefix symbol.
internal fun parsePrefixModes(value: String?): Map<Char, Char> {
    // A missing ')' gives -1 and "()" gives 1, so both fall into the empty-map case below.
    val close = value?.indexOf(')') ?: -1
    if (value == null || !value.startsWith('(') || close <= 1) {
        return emptyMap()
    }
    val modes = value.substring(1, close)
    val symbols = value.substring(close + 1)
    // Letters and symbols pair by position, so a length mismatch yields no modes rather than a
    // partial map.
    if (modes.length != symbols.length) {
        return emptyMap()
    }
    return modes.indices.associate { modes[it] to symbols[it] }
}

internal fun olderBoundary(
    existing: ChatHistoryReference?,
    candidate: ChatHistoryReference?,
): ChatHistoryReference? {
    if (existing == null) return candidate
    if (candidate == null) return existing
    val left = existing.serverTime
    val right = candidate.serverTime
    // When either time is null the existing boundary is kept, so an untimed reference never
    // replaces one.
    return if (left != null && right != null && right < left) candidate else existing
}

internal fun newerBoundary(
    existing: ChatHistoryReference?,
    candidate: ChatHistoryReference?,
): ChatHistoryReference? {
    if (existing == null) return candidate
    if (candidate == null) return existing
    val left = existing.serverTime
    val right = candidate.serverTime
    // Ties keep the existing reference; only a strictly later server time moves the newer
    // boundary.
    return if (left != null && right != null && right > left) candidate else existing
}

fun shouldNotifyIncoming(
    type: BufferType,
    hasMention: Boolean,
    consoleNotice: Boolean,
    watchedChat: Boolean,
): Boolean =
    when {
        // Console notices notify before the type check, so they notify even in server buffers.
        consoleNotice -> true
        type == BufferType.SERVER -> false
        else -> type == BufferType.QUERY || hasMention || watchedChat
    }
