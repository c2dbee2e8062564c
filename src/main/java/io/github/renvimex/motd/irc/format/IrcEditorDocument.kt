package io.github.renvimex.motd.irc.format

/** The composer's draft as raw IRC text (with formatting codes), and the edits its formatting tools make on a raw range. */
class IrcEditorDocument(val raw: String) {
    val parsed: ParsedIrcText = parseIrcFormatting(raw)

    /** The colours (mIRC numbers, -1 for none) in force at the raw offset [at]. */
    fun colorsAt(at: Int): Pair<Int, Int> {
        var fg = -1
        var bg = -1
        var i = 0
        while (i < at.coerceAtMost(raw.length)) {
            when (raw[i]) {
                COLOR -> {
                    val (f, b, end) = readColor(i + 1)
                    fg = f ?: -1
                    if (f == null) bg = -1 else if (b != null) bg = b
                    i = end
                    continue
                }
                RESET -> { fg = -1; bg = -1 }
            }
            i++
        }
        return fg to bg
    }

    /** Wraps [start, end) in [code] (bold, italic, underline...), or takes it off when the range is already wrapped. */
    fun toggle(code: Char, start: Int, end: Int): Edit {
        val (s, e) = order(start, end)
        if (s > 0 && e < raw.length && raw[s - 1] == code && raw[e] == code) {
            return Edit(raw.removeRange(e, e + 1).removeRange(s - 1, s), s - 1, e - 1)
        }
        return Edit(raw.substring(0, s) + code + raw.substring(s, e) + code + raw.substring(e), s + 1, e + 1)
    }

    /** Colours [start, end) with [fg] and [bg] (-1: none), closing the colour after it. */
    fun color(fg: Int, bg: Int, start: Int, end: Int): Edit {
        val (s, e) = order(start, end)
        val open = "$COLOR" + (if (fg < 0) "" else "%02d".format(fg)) + (if (bg < 0 || fg < 0) "" else ",%02d".format(bg))
        val inner = stripColors(raw.substring(s, e))
        val close = if (e < raw.length && raw[e].isDigit()) "$COLOR$BOLD$BOLD" else "$COLOR"
        return Edit(raw.substring(0, s) + open + inner + close + raw.substring(e), s + open.length, s + open.length + inner.length)
    }

    /** Takes every colour code off [start, end) (the whole draft when the range is empty). */
    fun removeColors(start: Int, end: Int): Edit {
        val (s, e) = order(start, end).let { if (it.first == it.second) 0 to raw.length else it }
        val inner = stripColors(raw.substring(s, e))
        return Edit(raw.substring(0, s) + inner + raw.substring(e), s, s + inner.length)
    }

    private fun stripColors(text: String): String {
        val doc = IrcEditorDocument(text)
        return buildString {
            var i = 0
            while (i < text.length) {
                if (text[i] == COLOR) { i = doc.readColor(i + 1).third; continue }
                append(text[i++])
            }
        }
    }

    private fun readColor(from: Int): Triple<Int?, Int?, Int> {
        fun digits(at: Int): Int { var e = at; while (e < raw.length && e - at < 2 && raw[e].isDigit()) e++; return e }
        val fgEnd = digits(from)
        val fg = raw.substring(from, fgEnd).toIntOrNull() ?: return Triple(null, null, from)
        if (fgEnd + 1 < raw.length && raw[fgEnd] == ',' && raw[fgEnd + 1].isDigit()) {
            val bgEnd = digits(fgEnd + 1)
            return Triple(fg, raw.substring(fgEnd + 1, bgEnd).toInt(), bgEnd)
        }
        return Triple(fg, null, fgEnd)
    }

    private fun order(a: Int, b: Int) = minOf(a, b).coerceIn(0, raw.length) to maxOf(a, b).coerceIn(0, raw.length)

    /** The new raw text and the raw selection that covers the edited text. */
    data class Edit(val raw: String, val selectionStart: Int, val selectionEnd: Int)

    companion object {
        const val BOLD = '\u0002'
        const val ITALIC = '\u001D'
        const val UNDERLINE = '\u001F'
        const val STRIKE = '\u001E'
        const val MONOSPACE = '\u0011'
        const val COLOR = '\u0003'
        const val RESET = '\u000F'
    }
}
