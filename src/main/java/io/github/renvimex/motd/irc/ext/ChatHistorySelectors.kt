/*
 * Formats epoch milliseconds as ISO-8601 UTC instants and wraps them, or message IDs, into
 * name=value selector strings.
 */
package io.github.renvimex.motd.irc.ext

import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder

object ChatHistorySelectors {
    /**
     * Always writes exactly three fractional digits, so 0 ms formats as 1970-01-01T00:00:00.000Z.
     */
    private val timestampFormatter = DateTimeFormatterBuilder().appendInstant(3).toFormatter()

    fun isoTimestamp(epochMillis: Long): String =
        timestampFormatter.format(Instant.ofEpochMilli(epochMillis))

    fun timestamp(epochMillis: Long): String = "timestamp=${isoTimestamp(epochMillis)}"

    fun msgid(value: String): String = "msgid=$value"
}
