package io.github.renvimex.motd.ui.chat

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import io.github.renvimex.motd.irc.format.parseIrcFormatting

/**
 * Returns command hints while typing a slash command, otherwise ranked nick matches for the token
 * under the cursor.
 */
fun autocompleteFor(
    value: TextFieldValue,
    members: List<String>,
    recentSpeakers: List<String>,
    normalize: (String) -> String,
    isChannel: Boolean = true,
): List<Completion> {
    val parsed = parseIrcFormatting(value.text)
    val raw = parsed.visibleText
    // Selection end is a raw offset; map it into visible text so formatting codes don't shift the
    // token.
    val cursor = parsed.visibleOffset(value.selection.end)
    // Slash command: active only when the buffer starts with `/` but not `//`
    // (escaped) and the command prefix has no spaces (= still typing the
    // command word, not arguments).
    val inCommand = raw.startsWith("/") && !raw.startsWith("//") && ' ' !in raw
    if (inCommand) {
        // Prefix match includes the leading slash, so hints are compared with it, lowercased.
        val filter = raw.lowercase()
        return commandHintsFor(isChannel)
            .filter { it.startsWith(filter) }
            .map { Completion(it, isCommand = true) }
    }
    val token = nickTokenAt(raw, cursor) ?: return emptyList()
    // `@` prefix means "user wants to pick" — drop the two-char minimum so the
    // popup fires immediately.
    val explicitAt = token.start < raw.length && raw[token.start] == '@'
    // Without `@`, a single character is too vague and would list most members.
    if (token.text.length < 2 && !explicitAt) return emptyList()
    return rankNickCompletions(token.text, members, recentSpeakers, normalize)
        .map { Completion(it, isCommand = false) }
}

fun applyPick(value: TextFieldValue, picked: String): TextFieldValue {
    if (picked.startsWith("/")) {
        // Command: replace the entire buffer with the command + trailing space.
        val text = "$picked "
        return TextFieldValue(text, TextRange(text.length))
    }
    val parsed = parseIrcFormatting(value.text)
    val visibleCursor = parsed.visibleOffset(value.selection.end)
    val token = nickTokenAt(parsed.visibleText, visibleCursor) ?: return value
    // Nick completion follows the visible text. Translate the visible token
    // back to a raw range before mutating the TextFieldValue.
    val rawStart = parsed.rawToVisible.indexOfLast { it == token.start }.coerceAtLeast(0)
    // When no raw offset matches the token end, fall back to the raw cursor position.
    val rawEnd = parsed.rawToVisible.indexOfFirst { it == token.end }
        .let { if (it >= 0) it else value.selection.end }
    val applied = applyCompletion(
        value.text,
        token.copy(start = rawStart, end = rawEnd),
        picked,
    )
    return TextFieldValue(applied.text, TextRange(applied.cursor))
}
