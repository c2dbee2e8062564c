package io.github.renvimex.motd.ui.settings.bouncer

/**
 * The bouncer management panels.
 */
internal enum class BouncerControlTab { NETWORKS, CHANNELS, ACCOUNT, ADMIN, CONSOLE }
