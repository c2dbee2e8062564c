package io.github.renvimex.motd.irc.format

private const val COLOR = '\u0003'
private const val HEX_COLOR = '\u0004'
private val CONTROL_CODES = setOf('\u0002', COLOR, HEX_COLOR, '\u000F', '\u0011', '\u0016', '\u001D', '\u001E', '\u001F')

/** Text with its mIRC formatting codes removed, and where each raw offset lands in it. */
class ParsedIrcText(val visibleText: String, val rawToVisible: IntArray) {
    /** The visible offset of a raw offset (clamped to the text). */
    fun visibleOffset(rawOffset: Int): Int = rawToVisible[rawOffset.coerceIn(0, rawToVisible.lastIndex)]
}

fun String.containsIrcFormatting(): Boolean = any { it in CONTROL_CODES }

fun String.plainIrcText(): String = parseIrcFormatting(this).visibleText

/** Strips bold, colour (`\x03fg,bg`, `\x04RRGGBB,RRGGBB`), italic, underline, strike, monospace, reverse and reset codes. */
fun parseIrcFormatting(text: String): ParsedIrcText {
    val visible = StringBuilder(text.length)
    val map = IntArray(text.length + 1)
    var i = 0
    while (i < text.length) {
        val c = text[i]
        val start = i
        i++
        when (c) {
            COLOR -> i = skipColors(text, i, 2) { it.isDigit() }
            HEX_COLOR -> i = skipColors(text, i, 6) { it.isDigit() || it.lowercaseChar() in 'a'..'f' }
            in CONTROL_CODES -> Unit
            else -> visible.append(c)
        }
        for (k in start + 1..i) map[k] = visible.length
        if (c !in CONTROL_CODES) map[start] = visible.length - 1
    }
    return ParsedIrcText(visible.toString(), map)
}

/** Skips a foreground and an optional `,background` of up to [width] chars each. */
private fun skipColors(text: String, from: Int, width: Int, digit: (Char) -> Boolean): Int {
    fun run(at: Int): Int {
        var end = at
        while (end < text.length && end - at < width && digit(text[end])) end++
        return end
    }
    val fg = run(from)
    if (fg == from || fg >= text.length - 1 || text[fg] != ',' || !digit(text[fg + 1])) return fg
    return run(fg + 1)
}
