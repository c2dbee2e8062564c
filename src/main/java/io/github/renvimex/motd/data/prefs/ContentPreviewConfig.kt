package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

/** The tracking probe (fetching a page only to learn its type) stays off unless allowed. */
@Serializable
data class ContentPreviewConfig(
    val enableLinkPreviews: Boolean = true,
    val enableImagePreviews: Boolean = true,
    val enableGifPreviews: Boolean = true,
    val allowTrackingProbe: Boolean = false,
)
