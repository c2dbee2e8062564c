/*
 * Writes images into a private cache subfolder and shares each one by putting a content URI for it
 * on the system clipboard. Callers insert a temp file, write to it through openOutputStream, then
 * call publish, which also prunes older cached images; delete removes a single file.
 */
package io.github.renvimex.motd.ui.imageviewer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

internal class ClipboardImageSaveStore(private val context: Context) :
    ImageSaveStore<File> {
    private val directory = File(context.cacheDir, "image-clipboard")

    override fun insert(metadata: ImageSaveMetadata): File {
        check(directory.isDirectory || directory.mkdirs()) { "Cannot create image clipboard cache" }
        // The extension is whatever follows the last dot, so "cat.png" gives ".png", while a name
        // with no dot uses the whole name.
        val extension = metadata.displayName.substringAfterLast('.')
        return File.createTempFile("image-", ".$extension", directory)
    }

    override fun openOutputStream(location: File): OutputStream = FileOutputStream(location)

    override fun publish(location: File): Boolean {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.camera", location)
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        clipboard?.setPrimaryClip(ClipData.newUri(context.contentResolver, "Image", uri))

        // Drop other cached clipboard images older than a day.
        val cutoff = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        // Pruning errors are swallowed, so publish still returns true even when cleanup fails.
        runCatching {
            directory.listFiles()?.forEach { cached ->
                if (cached != location && cached.lastModified() < cutoff) cached.delete()
            }
        }
        return true
    }

    override fun delete(location: File) {
        location.delete()
    }
}
