package io.github.renvimex.motd.gesture

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class GestureMenuConfig(val nodes: List<String> = emptyList())

private val gestureJson = Json { ignoreUnknownKeys = true }

fun encodeGestureMenu(config: GestureMenuConfig): String = gestureJson.encodeToString(GestureMenuConfig.serializer(), config)

fun decodeGestureMenu(raw: String?): GestureMenuConfig =
    raw?.let { runCatching { gestureJson.decodeFromString(GestureMenuConfig.serializer(), it) }.getOrNull() } ?: GestureMenuConfig()
