/*
 * Describes uploads. A source (a picked document or pasted text) is sent to a paste host, and the
 * upload reports transfer progress and then a Complete record. The record keeps the backend and
 * endpoint that a later delete needs. document fills a Document's name, type and size from the
 * file path or the content provider, with fallbacks when they are missing.
 */
package io.github.renvimex.motd.attachment

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.Flow

interface AttachmentUploader {
    /** Uploads [source] to the host of [config]; media and soju's FILEHOST go through [networkId]'s route. */
    fun upload(source: AttachmentSource, config: PasteBackendConfig, networkId: Long?): Flow<UploadProgress>

    suspend fun delete(record: UploadRecord, networkId: Long?)
}

class UploadException(message: String) : Exception(message)

sealed interface UploadProgress {
    data class Transferring(val bytesSent: Long, val totalBytes: Long?) : UploadProgress
    data class Complete(val record: UploadRecord) : UploadProgress
}

/**
 * size is null when the source's length was unknown.
 */
data class UploadRecord(val url: String, val backend: PasteBackend, val endpoint: String, val name: String, val mime: String, val size: Long?)

sealed interface AttachmentSource {
    val size: Long?
    fun displayName(): String
    fun mimeType(): String
    fun open(context: Context): InputStream
    /**
     * Copies the source's name, type and size next to the resulting link.
     */
    fun record(config: PasteBackendConfig, resultUrl: String) = UploadRecord(resultUrl, config.backend, config.endpoint, displayName(), mimeType(), size)

    data class Document(val uri: Uri, val name: String, val mime: String, override val size: Long?) : AttachmentSource {
        override fun displayName() = name
        override fun mimeType() = mime
        override fun open(context: Context): InputStream = context.contentResolver.openInputStream(uri) ?: throw UploadException("The file can't be read.")
    }

    data class Text(val text: String) : AttachmentSource {
        /**
         * Encoded again on each access; the size is the UTF-8 byte count, so "é" counts 2 rather
         * than 1.
         */
        private val bytes get() = text.toByteArray(Charsets.UTF_8)
        override val size: Long get() = bytes.size.toLong()
        override fun displayName() = "paste.txt"
        override fun mimeType() = "text/plain"
        override fun open(context: Context): InputStream = bytes.inputStream()
    }

    companion object {
        /** A picked document with its name, type and size as its provider reports them. */
        fun document(context: Context, uri: Uri): Document {
            var name: String? = null
            var size: Long? = null
            // A file URI takes its name and length from the file itself. Any other URI queries the
            // provider, and a failed query leaves both fields null.
            if (uri.scheme == "file") uri.path?.let { File(it) }?.let { name = it.name; size = it.length() }
            else runCatching {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
                    if (c.moveToFirst()) { name = c.getString(0); size = if (c.isNull(1)) null else c.getLong(1) }
                }
            }
            // The name falls back to the URI's last path segment, then to "file".
            val fileName = name ?: uri.lastPathSegment ?: "file"
            // The type is the provider's first, else a guess from the lowercased extension:
            // "Photo.JPG" is looked up as "jpg". A name without a dot looks up "" and ends as
            // application/octet-stream.
            val mime = context.contentResolver.getType(uri)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
                ?: "application/octet-stream"
            return Document(uri, fileName, mime, size)
        }
    }
}

/**
 * True for content and file schemes only.
 */
fun isLocalMediaUri(uri: Uri): Boolean = uri.scheme == "content" || uri.scheme == "file"
