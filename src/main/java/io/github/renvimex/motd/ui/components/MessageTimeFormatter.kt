package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLocale
import io.github.renvimex.motd.data.prefs.TimeFormat
import io.github.renvimex.motd.ui.theme.LocalTimestampConfig
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/** Formats a message's time as the timestamp settings say; a custom pattern that does not parse falls back to the locale's short time. */
@Composable
fun rememberMessageTimeFormatter(): (Long) -> String {
    val config = LocalTimestampConfig.current
    val locale = LocalLocale.current.platformLocale
    return remember(config, locale) {
        val format = when (config.format) {
            TimeFormat.H12 -> SimpleDateFormat("h:mm a", locale)
            TimeFormat.H24 -> SimpleDateFormat("HH:mm", locale)
            TimeFormat.CUSTOM -> runCatching { SimpleDateFormat(config.customPattern, locale) }.getOrNull()
            TimeFormat.AUTO -> null
        } ?: DateFormat.getTimeInstance(DateFormat.SHORT, locale)
        val formatter: (Long) -> String = { time -> format.format(Date(time)) }
        formatter
    }
}
