/*
 * Holds every app-wide setting as one immutable value whose defaults stand in for an empty store.
 * It also supplies readers that turn raw stored strings and ints back into valid values, falling
 * back to a fixed default on null, unknown or out-of-list input. Retention extensions work out
 * per-buffer row limits from the chosen mode. Nick helpers compare a nickname against configured
 * sets, either by plain trim-and-lowercase or through IrcIdentityRules normalization.
 */
package io.github.renvimex.motd.data.prefs

import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.service.DeliveryMode

/** App-wide settings; each default is what an empty store reads as. */
data class Settings(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val dynamicColor: Boolean = true,
    val deliveryMode: DeliveryMode = DeliveryMode.PERSISTENT_SOCKET,
    val layoutDensity: LayoutDensity = LayoutDensity.COMFORTABLE,
    val nickColorsEnabled: Boolean = true,
    val nickColorPalette: NickColorPalette = NickColorPalette.THEME,
    val nickColorHueOverrides: Map<String, Int> = emptyMap(),
    val friendNicks: Set<String> = emptySet(),
    val foolNicks: Set<String> = emptySet(),
    val foolsMode: FoolsMode = FoolsMode.COLLAPSE,
    val presenceMode: PresenceMode = PresenceMode.SMART,
    val showRedactedMessages: Boolean = true,
    val avatarStyle: AvatarStyle = AvatarStyle.IRC_SPRITE,
    val chatWallpaper: ChatWallpaper = ChatWallpaper.NONE,
    val showComposerEmoji: Boolean = true,
    val showComposerFormattingTools: Boolean = true,
    val chatSoundsEnabled: Boolean = true,
    val historySyncDepth: HistorySyncDepth = HistorySyncDepth.MONTH,
    val historyRetention: HistoryRetention = HistoryRetention.OFF,
    val historyRetentionCustomRows: Int = 1000,
    val autoCompactMb: Int = DEFAULT_AUTO_COMPACT_MB,
    val autoAwayEnabled: Boolean = false,
    val autoAwayMinutes: Int = DEFAULT_AUTO_AWAY_MINUTES,
    val autoAwayMessage: String = "",
    val folderDisplayMode: FolderDisplayMode = FolderDisplayMode.INLINE,
    val showFolderChatsInAll: Boolean = true,
    /** Keyed by the stored fools entry. */
    val foolPreferences: Map<String, FoolPreferences> = emptyMap(),
    val l2CacheMb: Int = 32,
    val bufferListLogo: Boolean = false,
    val ignoredUsers: Set<String> = emptySet(),
    val blockedUsers: Set<String> = emptySet(),
) {
    // Both aliases return the very same set objects as foolNicks and friendNicks, so reading
    // either name gives identical contents.
    val fools: Set<String> get() = foolNicks
    val friends: Set<String> get() = friendNicks
}

/**
 * 5 × 60 × 1000 = 300,000 ms.
 */
const val SMART_PRESENCE_WINDOW_MS: Long = 5 * 60 * 1000L

const val MIN_CUSTOM_RETENTION_ROWS = 50
/**
 * Private queries keep this many times the custom channel limit.
 */
const val QUERY_RETENTION_MULTIPLIER = 5

const val DEFAULT_AUTO_AWAY_MINUTES = 10
val AUTO_AWAY_MINUTE_CHOICES = listOf(1, 5, 10, 15, 30, 60)
val AUTO_COMPACT_MB_CHOICES = listOf(0, 20, 50, 100, 250, 500)
const val DEFAULT_AUTO_COMPACT_MB = 50

/**
 * For CUSTOM this is the user's row count, otherwise the enum's own channelRows, which the Int?
 * type allows to be null.
 */
val Settings.channelRetentionRows: Int?
    get() = if (historyRetention == HistoryRetention.CUSTOM) historyRetentionCustomRows else historyRetention.channelRows

val Settings.queryRetentionRows: Int?
    get() = if (historyRetention == HistoryRetention.CUSTOM) {
        // Custom 1000 rows gives queries 1000 × 5 = 5000 rows while channels keep 1000.
        historyRetentionCustomRows * QUERY_RETENTION_MULTIPLIER
    } else {
        historyRetention.queryRows
    }

/**
 * valueOf throws on an unknown name; runCatching turns that into null, so unknown or missing names
 * both fall back to INLINE.
 */
fun folderDisplayModeFromPreference(saved: String?): FolderDisplayMode =
    saved?.runCatching { FolderDisplayMode.valueOf(this) }?.getOrNull() ?: FolderDisplayMode.INLINE

fun presenceModeFromPreference(saved: String?, legacyShowJoinPartQuit: String?): PresenceMode {
    // A readable stored mode wins; the legacy flag is consulted only when the new key is absent or
    // unparseable.
    saved?.runCatching { PresenceMode.valueOf(this) }?.getOrNull()?.let { return it }
    // toBooleanStrictOrNull accepts only exact "true" or "false", so "TRUE", "yes" or null all
    // lead to SMART.
    return when (legacyShowJoinPartQuit?.toBooleanStrictOrNull()) {
        false -> PresenceMode.HIDDEN
        true -> PresenceMode.ALL
        null -> PresenceMode.SMART
    }
}

/**
 * Matching is case-sensitive: "vivid" or an unknown name yields THEME.
 */
fun nickColorPaletteFromPreference(saved: String?): NickColorPalette =
    when (saved) {
        "THEME" -> NickColorPalette.THEME
        "CLASSIC" -> NickColorPalette.CLASSIC
        "VIVID" -> NickColorPalette.VIVID
        else -> NickColorPalette.THEME
    }

/**
 * Only listed choices pass, so a stored 7 reads as 10.
 */
fun autoAwayMinutesFromPreference(saved: Int?): Int {
    return if (saved != null && saved in AUTO_AWAY_MINUTE_CHOICES) saved else DEFAULT_AUTO_AWAY_MINUTES
}

fun autoCompactMbFromPreference(saved: Int?): Int {
    return if (saved != null && saved in AUTO_COMPACT_MB_CHOICES) saved else DEFAULT_AUTO_COMPACT_MB
}

fun avatarStyleFromPreference(saved: String?): AvatarStyle =
    saved?.runCatching { AvatarStyle.valueOf(this) }?.getOrNull() ?: AvatarStyle.IRC_SPRITE

/**
 * Every ThemeMode other than these four counts as terminal, including entries added later.
 */
val ThemeMode.isTerminalTheme: Boolean
    get() = when (this) {
        ThemeMode.SYSTEM,
        ThemeMode.LIGHT,
        ThemeMode.DARK,
        ThemeMode.AMOLED -> false
        else -> true
    }

/**
 * " Alice " becomes "alice".
 */
fun normalizeNick(nick: String): String = nick.trim().lowercase()

/**
 * An empty set returns false without normalizing; otherwise both sides are trimmed and normalized
 * by the same rules before comparing.
 */
fun IrcIdentityRules.matchesConfiguredNick(nick: String, configuredNicks: Set<String>): Boolean {
    if (configuredNicks.isEmpty()) return false
    val normalized = normalize(nick.trim())
    return configuredNicks.any { configured ->
        normalize(configured.trim()) == normalized
    }
}

/** As [IrcIdentityRules.matchesConfiguredNick], under the default rules while the network's are unknown. */
@JvmName("matchesConfiguredNickOrDefault")
fun matchesConfiguredNick(rules: IrcIdentityRules?, nick: String, configuredNicks: Set<String>): Boolean =
    (rules ?: IrcIdentityRules()).matchesConfiguredNick(nick, configuredNicks)
