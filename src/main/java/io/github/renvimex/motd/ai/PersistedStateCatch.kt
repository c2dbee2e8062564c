package io.github.renvimex.motd.ai

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// Unreadable storage falls back to empty preferences; other errors propagate.
internal suspend inline fun FlowCollector<Preferences>.persistedStateCatch(error: Throwable) {
    // Emitting empty preferences keeps the flow alive after an IOException; anything else ends it.
    if (error is IOException) emit(emptyPreferences()) else throw error
}
