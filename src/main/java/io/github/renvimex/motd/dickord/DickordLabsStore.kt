/*
 * Keeps the Dickord labs on/off flag as one boolean key in a preferences DataStore on the Context.
 */
package io.github.renvimex.motd.dickord

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal val Context.dickordLabsDataStore by preferencesDataStore(name = "dickord_labs")

internal val ENABLED = booleanPreferencesKey("enabled_v1")
