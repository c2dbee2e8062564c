package io.github.renvimex.motd.data.fonts

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 30 MiB, i.e. 31,457,280 bytes.
 */
private const val MAX_FONT_BYTES = 30L * 1024L * 1024L
private const val DEFAULT_COPY_BUFFER_SIZE = 8 * 1024

private val FONT_MAGIC_NUMBERS = listOf(
    byteArrayOf(0x00, 0x01, 0x00, 0x00),
    "OTTO".toByteArray(Charsets.US_ASCII),
    "true".toByteArray(Charsets.US_ASCII),
    "typ1".toByteArray(Charsets.US_ASCII),
    "ttcf".toByteArray(Charsets.US_ASCII)
)

// Copies until end of stream or until more than [limit] bytes were written; returns the byte count.
internal fun InputStream.copyToLimited(output: OutputStream, limit: Long): Long {
    val buffer = ByteArray(DEFAULT_COPY_BUFFER_SIZE)
    var total = 0L
    // Loop stops only once total exceeds limit, so up to one buffer past the limit may be written;
    // callers compare the result against limit to detect oversize input.
    while (total <= limit) {
        val count = read(buffer)
        if (count < 0) break
        output.write(buffer, 0, count)
        total += count
    }
    return total
}

internal fun File.hasFontMagicNumber(): Boolean {
    val header = ByteArray(4)
    val read = inputStream().use { stream -> stream.read(header) }
    // A file shorter than four bytes, or a short single read, counts as not a font.
    if (read < header.size) return false
    return FONT_MAGIC_NUMBERS.any { magic -> magic.contentEquals(header) }
}

/** The font the user picked for FontChoice.CUSTOM, kept as one file in app storage. */
@Singleton
class CustomFontStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Exists only while a custom font is set. */
    val file: File get() = File(context.filesDir, "fonts/custom_font")

    /** Replaces the font with the one at [uri]; false, keeping the current font, when that is no font or too large. */
    suspend fun import(uri: Uri): Boolean = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)?.let(::import) ?: false
    }

    fun import(input: InputStream): Boolean {
        val dir = checkNotNull(file.parentFile).apply { mkdirs() }
        val temp = File.createTempFile("font", ".tmp", dir)
        try {
            val size = input.use { source -> temp.outputStream().use { source.copyToLimited(it, MAX_FONT_BYTES) } }
            if (size > MAX_FONT_BYTES || !temp.hasFontMagicNumber()) return false
            return temp.renameTo(file) || run { temp.copyTo(file, overwrite = true); true }
        } finally {
            temp.delete()
        }
    }

    fun clear() {
        file.delete()
    }
}
