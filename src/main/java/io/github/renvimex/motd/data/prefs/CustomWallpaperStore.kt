package io.github.renvimex.motd.data.prefs

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.fonts.copyToLimited
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val MAX_WALLPAPER_BYTES = 20L * 1024L * 1024L

/** Copies of user-picked wallpaper images in app storage, named by WallpaperSelection.localImageName. */
class CustomWallpaperStore @Inject constructor(@ApplicationContext private val context: Context) {
    private val dir: File get() = File(context.filesDir, "wallpapers")

    /** The stored image, or null when the name is unknown or not a plain file name. */
    fun fileFor(name: String): File? = File(dir, name).takeIf { it.name == name && it.isFile }

    /** Copies the picked image in and returns its new name; images over 20 MiB are refused. */
    suspend fun import(source: Uri): String = withContext(Dispatchers.IO) {
        val name = "${UUID.randomUUID()}.img"
        val target = File(dir.apply { mkdirs() }, name)
        val copied = context.contentResolver.openInputStream(source)?.use { input ->
            target.outputStream().use { input.copyToLimited(it, MAX_WALLPAPER_BYTES) }
        } ?: throw IOException("Cannot open $source")
        if (copied > MAX_WALLPAPER_BYTES) {
            target.delete()
            throw IOException("Image is larger than 20 MiB")
        }
        name
    }

    suspend fun delete(name: String) {
        withContext(Dispatchers.IO) { fileFor(name)?.delete() }
    }
}
