/*
 * Built-in chat wallpaper choices, with the same names as ChatWallpaper.
 */
package io.github.renvimex.motd.data.prefs

enum class ChatWallpaperPreset { NONE, CHATTER, CHANNELS, PIXELS, RELAY, SIGNALS, TERMINAL }
