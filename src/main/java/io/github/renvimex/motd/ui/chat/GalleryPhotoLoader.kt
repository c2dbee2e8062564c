package io.github.renvimex.motd.ui.chat

import android.content.Context

/**
 * Any failure while querying gives an empty list, so callers never see an exception.
 */
internal fun loadRecentGalleryPhotos(context: Context): List<GalleryPhoto> {
    return runCatching { recentGalleryPhotos(context.contentResolver) }.getOrDefault(emptyList())
}
