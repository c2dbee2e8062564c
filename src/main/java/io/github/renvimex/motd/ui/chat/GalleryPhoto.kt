package io.github.renvimex.motd.ui.chat

import android.net.Uri

/**
 * Holds an Android Uri with a name, where mimeType and size may be null.
 */
data class GalleryPhoto(
    val uri: Uri,
    val name: String,
    val mimeType: String?,
    val size: Long?,
)
