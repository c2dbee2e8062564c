/*
 * Serializable wallpaper choice that defaults to CHATTER at intensity 80 with no local image.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

@Serializable
data class WallpaperSelection(
    val preset: ChatWallpaperPreset = ChatWallpaperPreset.CHATTER,
    val intensity: Int = 80,
    val localImageName: String? = null,
) {
    /**
     * Returns a copy with intensity clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
     */
    fun normalized(): WallpaperSelection = copy(intensity = intensity.coerceIn(0, 100))
}
