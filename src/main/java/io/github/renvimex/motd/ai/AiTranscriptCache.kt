/*
 * Caches transcripts as files under cacheDir/ai_transcripts, read and written on the injected IO
 * dispatcher. put writes a .tmp file and renames it over the target, and get reads only the final
 * name. clear removes the whole folder; a missing folder counts as cleared.
 */
package io.github.renvimex.motd.ai

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Transcripts of voice messages by message key and model, in the app's cache. */
@Singleton
class AiTranscriptCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private val dir get() = File(context.cacheDir, "ai_transcripts")

    /**
     * The name is the SHA-256 hex of the model hash, a newline and the key. The same key under
     * another model maps to another file, and any key gives a valid file name.
     */
    private fun file(key: String, modelSha256: String) =
        File(dir, MessageDigest.getInstance("SHA-256").digest("$modelSha256\n$key".toByteArray()).joinToString("") { "%02x".format(it) })

    suspend fun get(key: String, modelSha256: String): String? = withContext(ioDispatcher) { file(key, modelSha256).takeIf { it.isFile }?.readText() }

    suspend fun put(key: String, modelSha256: String, text: String) = withContext(ioDispatcher) {
        dir.mkdirs()
        val f = file(key, modelSha256)
        File(dir, f.name + ".tmp").apply { writeText(text) }.renameTo(f)
    }

    suspend fun clear(): Boolean = withContext(ioDispatcher) { !dir.exists() || dir.deleteRecursively() }
}
