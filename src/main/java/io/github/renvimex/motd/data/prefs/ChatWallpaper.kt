package io.github.renvimex.motd.data.prefs

/** Wallpaper of the older Settings store; AppearanceConfig.wallpaper supersedes it. */
enum class ChatWallpaper { NONE, CHATTER, CHANNELS, PIXELS, RELAY, SIGNALS, TERMINAL }
