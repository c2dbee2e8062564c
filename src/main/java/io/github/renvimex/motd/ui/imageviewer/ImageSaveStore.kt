package io.github.renvimex.motd.ui.imageviewer

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.OutputStream
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The saved image's file name and type. */
internal data class ImageSaveMetadata(val displayName: String, val mimeType: String)

/** The name an image from [url] is saved under: its last path segment, or a generic one. */
internal fun imageSaveMetadata(url: String): ImageSaveMetadata {
    val name = url.substringBefore('#').substringBefore('?').substringAfterLast('/').takeIf { '.' in it } ?: "image.jpg"
    return ImageSaveMetadata(name, URLConnection.guessContentTypeFromName(name)?.takeIf { it.startsWith("image/") } ?: "image/jpeg")
}

/** A place images are written to: a location is inserted, written, then published (or deleted on failure). */
internal interface ImageSaveStore<T> {
    fun insert(metadata: ImageSaveMetadata): T
    fun openOutputStream(location: T): OutputStream
    fun publish(location: T): Boolean
    fun delete(location: T)
}

/** Writes [bytes] into a new location of this store and publishes it; false when that fails. */
internal suspend fun <T> ImageSaveStore<T>.save(metadata: ImageSaveMetadata, bytes: ByteArray): Boolean = withContext(Dispatchers.IO) {
    val location = runCatching { insert(metadata) }.getOrElse { return@withContext false }
    runCatching { openOutputStream(location).use { it.write(bytes) }; publish(location) }.getOrElse { delete(location); false }
}

/** The shared Pictures/motd collection. */
internal class MediaStoreImageSaveStore(private val context: Context) : ImageSaveStore<Uri> {
    override fun insert(metadata: ImageSaveMetadata): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, metadata.displayName)
            put(MediaStore.Images.Media.MIME_TYPE, metadata.mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/motd")
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return checkNotNull(context.contentResolver.insert(collection, values)) { "MediaStore refused the image" }
    }

    override fun openOutputStream(location: Uri): OutputStream = checkNotNull(context.contentResolver.openOutputStream(location))

    override fun publish(location: Uri): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver.update(location, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
        }
        return true
    }

    override fun delete(location: Uri) {
        context.contentResolver.delete(location, null, null)
    }
}
