package io.github.renvimex.motd.data.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

/** Stored JSON with unknown fields or enum names still decodes; unknown enum values take their defaults. */
internal val prefsJson = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
}

/** Missing or unreadable JSON gives [default]. */
internal inline fun <reified T> decodeJsonOr(raw: String?, default: T): T =
    raw?.let { runCatching { prefsJson.decodeFromString<T>(it) }.getOrNull() } ?: default

/** A JSON array of nicks; entries are trimmed, blanks dropped, and unreadable text reads as empty. */
fun decodeNickSet(raw: String?): Set<String> =
    decodeJsonOr(raw, emptyList<String>()).map { it.trim() }.filter { it.isNotEmpty() }.toCollection(LinkedHashSet())

/** An empty set removes the key. */
fun writeNickSet(preferences: MutablePreferences, key: Preferences.Key<String>, nicks: Set<String>) {
    if (nicks.isEmpty()) preferences.remove(key) else preferences[key] = prefsJson.encodeToString(nicks.toList())
}

/** A JSON object of nick to hue in degrees; nicks are normalized, hues wrapped into 0..359, other values skipped. */
fun decodeHueOverrides(raw: String?): Map<String, Int> {
    val entries = raw?.let { runCatching { prefsJson.parseToJsonElement(it).jsonObject }.getOrNull() } ?: return emptyMap()
    return buildMap {
        for ((nick, value) in entries) {
            val hue = (value as? JsonPrimitive)?.takeUnless { it.isString }?.intOrNull ?: continue
            if (nick.isNotBlank()) put(normalizeNick(nick), hue.mod(360))
        }
    }
}

internal fun decodeFoolPreferences(raw: String?): Map<String, FoolPreferences> = decodeJsonOr(raw, emptyMap())

/** A config kept as one JSON text under [key]; missing or unreadable text reads as [default]. */
internal inline fun <reified T> DataStore<Preferences>.jsonConfig(key: Preferences.Key<String>, default: T): Flow<T> =
    data.map { decodeJsonOr(it[key], default) }

internal suspend inline fun <reified T> DataStore<Preferences>.updateJsonConfig(
    key: Preferences.Key<String>,
    default: T,
    crossinline transform: (T) -> T,
) {
    edit { it[key] = prefsJson.encodeToString(transform(decodeJsonOr(it[key], default))) }
}
