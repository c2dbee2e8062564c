/*
 * Presence modes, written by setPresenceModeEdit, which update also calls when the mode changes.
 */
package io.github.renvimex.motd.data.prefs

enum class PresenceMode { ALL, SMART, HIDDEN }
