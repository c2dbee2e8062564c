/*
 * Binds a Preferences DataStore named gesture_labs to Context through the preferencesDataStore
 * delegate and declares its keys: a boolean for enabled, and strings for menu and orb.
 */
@file:JvmName("GesturePrefsKt")

package io.github.renvimex.motd.gesture

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal val Context.gestureDataStore by preferencesDataStore(name = "gesture_labs")

internal val ENABLED = booleanPreferencesKey("enabled_v1")

internal val MENU = stringPreferencesKey("menu_v1")

internal val ORB = stringPreferencesKey("orb_v1")
