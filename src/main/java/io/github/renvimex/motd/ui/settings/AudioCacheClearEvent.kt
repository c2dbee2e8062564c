/*
 * Reports whether clearing the audio cache succeeded or failed.
 */
package io.github.renvimex.motd.ui.settings

internal enum class AudioCacheClearEvent {
    CLEARED,
    FAILED,
}
