/*
 * Turns raw IRC text, with its inline control codes, into Compose styled text. ircStyleSpans walks
 * the raw string beside the parser's raw-to-visible offset map, keeps the formatting state the
 * codes set, emits a span per styled visible character and merges neighbours.
 * IrcVisualTransformation uses those spans to show a composer draft with the codes hidden and maps
 * cursor offsets both ways. appendRichText lays links, inline code and nick mentions over the
 * visible text and adds the IRC spans only when its output kept the visible text's length;
 * rememberMentionColor supplies its mention lookup.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import io.github.renvimex.motd.irc.format.ParsedIrcText
import io.github.renvimex.motd.irc.format.parseIrcFormatting
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.ui.theme.NickColorScheme

/** The 16 standard mIRC colours. */
val IrcPalette = listOf(
    0xFFFFFFFF, 0xFF000000, 0xFF00007F, 0xFF009300, 0xFFFF0000, 0xFF7F0000, 0xFF9C009C, 0xFFFC7F00,
    0xFFFFFF00, 0xFF00FC00, 0xFF009393, 0xFF00FFFF, 0xFF0000FC, 0xFFFF00FF, 0xFF7F7F7F, 0xFFD2D2D2,
).map { Color(it) }

/** The visible text of [raw] and the spans its bold, italic, underline, strike, monospace, reverse and colour codes set. */
fun ircStyleSpans(raw: String, parsed: ParsedIrcText = parseIrcFormatting(raw)): List<AnnotatedString.Range<SpanStyle>> {
    val spans = mutableListOf<AnnotatedString.Range<SpanStyle>>()
    // Formatting state carried from each control code to the next visible character; it starts off
    // for every call.
    var bold = false; var italic = false; var underline = false; var strike = false; var mono = false; var reverse = false
    var fg: Color? = null; var bg: Color? = null
    var i = 0
    // The map is read at i + 1, so it must hold raw.length + 1 offsets. A raw character counts as
    // visible exactly when the visible offset rises across it.
    val map = parsed.rawToVisible
    while (i < raw.length) {
        val c = raw[i]
        // For bold-code, h, i the map is 0, 0, 1, 2: index 0 does not rise, so it is handled as a
        // code and sets bold; h and i then get bold spans at 0..1 and 1..2.
        if (map[i + 1] > map[i]) {
            // Reverse swaps foreground and background; with reverse on and no foreground set, the
            // background falls back to gray.
            val style = SpanStyle(
                color = (if (reverse) bg ?: Color.Unspecified else fg ?: Color.Unspecified),
                background = (if (reverse) fg ?: Color.Gray else bg ?: Color.Unspecified),
                fontWeight = if (bold) FontWeight.Bold else null,
                fontStyle = if (italic) FontStyle.Italic else null,
                fontFamily = if (mono) FontFamily.Monospace else null,
                textDecoration = listOfNotNull(TextDecoration.Underline.takeIf { underline }, TextDecoration.LineThrough.takeIf { strike })
                    .takeIf { it.isNotEmpty() }?.let(TextDecoration::combine),
            )
            // A character with no formatting gets no span. Every styled character gets a
            // one-character span, joined with its neighbours at the end.
            if (style != SpanStyle(color = Color.Unspecified, background = Color.Unspecified)) spans += AnnotatedString.Range(style, map[i], map[i] + 1)
            i++
            continue
        }
        // A code takes the hidden characters after it as its arguments, stopping at a visible
        // character or at the next code, so a colour code followed by the hidden 04,12 yields the
        // arguments 04 and 12.
        var end = i + 1
        while (end < raw.length && map[end + 1] == map[end] && raw[end] !in "\u0002\u0003\u0004\u000F\u0011\u0016\u001D\u001E\u001F") end++
        val args = raw.substring(i + 1, end).split(',')
        when (c) {
            '\u0002' -> bold = !bold
            '\u001D' -> italic = !italic
            '\u001F' -> underline = !underline
            '\u001E' -> strike = !strike
            '\u0011' -> mono = !mono
            '\u0016' -> reverse = !reverse
            '\u000F' -> { bold = false; italic = false; underline = false; strike = false; mono = false; reverse = false; fg = null; bg = null }
            '\u0003' -> if (args[0].isEmpty()) { fg = null; bg = null } else {
                // An index outside the 16-entry palette yields null and clears the foreground. The
                // background changes only when a second number parses; otherwise it keeps its
                // earlier value.
                fg = IrcPalette.getOrNull(args[0].toInt())
                args.getOrNull(1)?.toIntOrNull()?.let { bg = IrcPalette.getOrNull(it) }
            }
            '\u0004' -> if (args[0].isEmpty()) { fg = null; bg = null } else {
                // The hex value is ORed with an opaque alpha. A background is set only from
                // exactly six hex digits.
                fg = Color(0xFF000000 or args[0].toLong(16))
                args.getOrNull(1)?.takeIf { it.length == 6 }?.let { bg = Color(0xFF000000 or it.toLong(16)) }
            }
        }
        // Jumps past the code and its arguments to the next unread character.
        i = end
    }
    // Joins a span into the previous one when the styles are equal and the ranges touch, so bold
    // 0..1 and 1..2 become bold 0..2.
    return spans.fold(mutableListOf()) { merged, span ->
        val last = merged.lastOrNull()
        if (last != null && last.item == span.item && last.end == span.start) merged[merged.lastIndex] = AnnotatedString.Range(span.item, last.start, span.end) else merged += span
        merged
    }
}

/** Shows the composer's raw IRC draft with its formatting applied and the codes hidden. */
object IrcVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val parsed = parseIrcFormatting(text.text)
        // The visible text carries the IRC spans, so the field shows the formatting while the
        // underlying value stays raw.
        val styled = AnnotatedString(parsed.visibleText, ircStyleSpans(text.text, parsed))
        val map = parsed.rawToVisible
        return TransformedText(styled, object : OffsetMapping {
            override fun originalToTransformed(offset: Int) = parsed.visibleOffset(offset)
            // Maps a visible offset to the last raw index with that offset. For bold-code, h, i,
            // offset 0 matches raw 0 and 1 and gives 1, placing the cursor after the hidden code.
            // An offset with no match gives 0.
            override fun transformedToOriginal(offset: Int) = map.indexOfLast { it == offset }.coerceAtLeast(0)
        })
    }
}

/**
 * A URL must end on a character other than . , ; : ! ? ) ] or a quote, so trailing sentence
 * punctuation stays outside the link.
 */
private val URL = Regex("""https?://[^\s<>"]+[^\s<>".,;:!?)\]']""")
private val CODE = Regex("`([^`]+)`")
/**
 * Characters a word may contain when checked as a nick mention, including the brackets, backslash,
 * caret, braces, pipe, backtick and hyphen.
 */
private val WORD = Regex("""[\p{L}\p{N}_\[\]\\^{}|`-]+""")

/** Appends [text] (raw IRC text) with links, `inline code`, nick mentions and the text's own IRC formatting styled. */
fun appendRichText(
    builder: AnnotatedString.Builder,
    text: String,
    body: SpanStyle,
    link: SpanStyle,
    code: SpanStyle,
    mentionColor: (String) -> Color?,
) {
    val parsed = parseIrcFormatting(text)
    val visible = parsed.visibleText
    val base = builder.length
    builder.withStyle(body) {
        var at = 0
        // URLs are tagged 0 and inline code 1. sortedBy is stable, so when both start at the same
        // index the URL comes first and wins.
        val marks = (URL.findAll(visible).map { it.range to 0 } + CODE.findAll(visible).map { it.range to 1 })
            .sortedBy { it.first.first }.toList()
        for ((range, kind) in marks) {
            // A match starting inside an earlier one is dropped, so overlapping URLs and code
            // spans never both apply.
            if (range.first < at) continue
            appendMentions(builder, visible.substring(at, range.first), mentionColor)
            val piece = visible.substring(range.first, range.last + 1)
            if (kind == 0) {
                builder.withLink(LinkAnnotation.Url(piece, TextLinkStyles(link))) { append(piece) }
            } else {
                // The backticks are dropped, so each code span makes the output two characters
                // shorter than the visible text.
                builder.withStyle(code) { append(piece.trim('`')) }
            }
            at = range.last + 1
        }
        appendMentions(builder, visible.substring(at), mentionColor)
    }
    // IRC spans hold visible-text offsets, which only stay valid while the output kept the visible
    // length; once a code span has dropped its backticks they would land shifted, so they are left
    // out.
    if (builder.length - base == visible.length) ircStyleSpans(text, parsed).forEach { builder.addStyle(it.item, base + it.start, base + it.end) }
}

/**
 * Appends text with every word that mentionColor colours drawn in that colour and semibold; all
 * other text passes through unchanged.
 */
private fun appendMentions(builder: AnnotatedString.Builder, text: String, mentionColor: (String) -> Color?) {
    var at = 0
    for (word in WORD.findAll(text)) {
        // A word without a colour stays in the pending gap and is appended together with the text
        // before the next match or at the end.
        val color = mentionColor(word.value) ?: continue
        builder.append(text.substring(at, word.range.first))
        builder.withStyle(SpanStyle(color = color, fontWeight = FontWeight.SemiBold)) { append(word.value) }
        at = word.range.last + 1
    }
    builder.append(text.substring(at))
}

/** Colours a word of a message in its nick's colour when it names a member of the chat. */
@Composable
fun rememberMentionColor(knownNicks: Set<String>, nickColors: NickColorScheme, identityRules: IrcIdentityRules): (String) -> Color? =
    remember(knownNicks, nickColors, identityRules) {
        { word -> if (identityRules.normalize(word) in knownNicks) nickColors.nick(word, Color.Unspecified).takeIf { it != Color.Unspecified } else null }
    }
