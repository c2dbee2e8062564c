package io.github.renvimex.motd.avatar

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Conversation avatars picked from files, kept as copies in the app's files and shown as `file://` models. */
@Singleton
class LocalAvatarStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val dir get() = File(context.filesDir, "avatars").apply { mkdirs() }

    /** Copies the image at [uri] for [bufferId]; null when it cannot be read. */
    suspend fun import(bufferId: Long, uri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching {
            val file = File(dir, "$bufferId-${System.currentTimeMillis()}")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            Uri.fromFile(file).toString()
        }.getOrNull()
    }

    /** Deletes a copy this store made; other models are left alone. */
    fun delete(model: String?) {
        val file = model?.takeIf { it.startsWith("file://") }?.let { Uri.parse(it).path }?.let(::File) ?: return
        if (file.parentFile == dir) file.delete()
    }
}
