/*
 * Serializable route data holding an image URL and an optional network ID, null by default.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ImageViewerRoute(
    val url: String,
    val networkId: Long? = null,
)
