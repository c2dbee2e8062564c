package io.github.renvimex.motd.service

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.encodeToString

/** Store config while resetting the watch fields. */
internal fun MutablePreferences.storeConfig(config: NotificationConfig) {
    this[CONFIG] = notificationJson.encodeToString(config)
    // Cleared in the same edit, so a new config never keeps a stale watch.
    remove(BUFFER_ID)
    remove(EXPIRES_AT)
}
