/*
 * Reads the newest MediaStore images into GalleryPhoto values; loadRecentGalleryPhotos wraps the
 * query so that any thrown exception yields an empty list.
 */
package io.github.renvimex.motd.ui.chat

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore

internal fun loadRecentGalleryPhotos(context: Context): List<GalleryPhoto> {
    return runCatching { recentGalleryPhotos(context.contentResolver) }.getOrDefault(emptyList())
}

/** The newest images in MediaStore, newest first. */
internal fun recentGalleryPhotos(resolver: ContentResolver, limit: Int = 60): List<GalleryPhoto> {
    val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE)
    val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    // A null cursor from the query gives an empty list.
    return resolver.query(uri, columns, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")?.use { c ->
        buildList {
            // Stops once limit rows are added, so the default of 60 caps the list however many
            // rows the cursor holds.
            while (c.moveToNext() && size < limit) {
                // Indexes follow the columns array order; a null name becomes "photo" and a null
                // size stays null.
                add(GalleryPhoto(ContentUris.withAppendedId(uri, c.getLong(0)), c.getString(1) ?: "photo", c.getString(2), if (c.isNull(3)) null else c.getLong(3)))
            }
        }
    }.orEmpty()
}
