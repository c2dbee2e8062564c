/*
 * Stores gesture settings (an enabled flag, a menu configuration and an orb placement) in the
 * application context's preferences DataStore and exposes each as a Flow mapped from store.data.
 * Menu and orb values are encoded on write and decoded again on every emission.
 */
package io.github.renvimex.motd.gesture

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.gesture.radial.OrbPlacement
import io.github.renvimex.motd.gesture.radial.decodeOrbPlacement
import io.github.renvimex.motd.gesture.radial.encodeOrbPlacement
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class GesturePrefsImpl @Inject constructor(
    @ApplicationContext context: Context,
) : GesturePrefs {
    private val store: DataStore<Preferences> = context.gestureDataStore

    /**
     * An absent key reads as false.
     */
    override val enabled: Flow<Boolean> = store.data.map { it[ENABLED] ?: false }

    override val menu: Flow<GestureMenuConfig> = store.data.map { prefs ->
        decodeGestureMenu(prefs[MENU])
    }

    override val orb: Flow<OrbPlacement> = store.data.map { prefs ->
        decodeOrbPlacement(prefs[ORB])
    }

    override suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[ENABLED] = enabled }
    }

    // A default menu is stored by removing the key.
    override suspend fun setMenu(config: GestureMenuConfig) {
        store.edit {
            if (config == GestureMenuConfig()) it.remove(MENU) else it[MENU] = encodeGestureMenu(config)
        }
    }

    /**
     * The transform receives the menu decoded inside the same edit, and DataStore serialises
     * edits, so concurrent calls cannot overwrite each other's changes.
     */
    override suspend fun replaceMenu(transform: (GestureMenuConfig) -> GestureMenuConfig) {
        store.edit { prefs ->
            val replacement = transform(decodeGestureMenu(prefs[MENU]))
            if (replacement == GestureMenuConfig()) prefs.remove(MENU) else prefs[MENU] = encodeGestureMenu(replacement)
        }
    }

    override suspend fun setOrb(placement: OrbPlacement) {
        // Unlike the menu, the orb is always written, never removed.
        store.edit { it[ORB] = encodeOrbPlacement(placement) }
    }
}
