/*
 * Keeps a rotating text log of diagnostic records in app storage while a persisted toggle is on.
 * record formats each line on the caller's thread and hands the file work to a private scope whose
 * dispatcher runs one task at a time. As a result, appends, rotation, deletion and export never
 * overlap. Turning logging off deletes both files.
 */
package io.github.renvimex.motd.diagnostics

import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.BuildConfig
import java.io.File
import java.io.OutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The limit is 512 KiB, or 524,288 bytes per file before rotation.
 */
private const val MAX_LOG_BYTES = 512 * 1024L

/** While logging is on, each record becomes one line of a log in app storage; the previous log is kept once it grows past its size. */
@Singleton
class FileDiagnosticLogger @Inject constructor(
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : DiagnosticLogger {
    private val prefs = context.getSharedPreferences("diagnostics", Context.MODE_PRIVATE)
    private val dir get() = File(context.filesDir, "diagnostics")
    private val log get() = File(dir, "log.txt")
    private val previous get() = File(dir, "log.1.txt")
    private val io = ioDispatcher.limitedParallelism(1)
    private val scope = CoroutineScope(SupervisorJob() + io)
    /**
     * Read once from preferences at construction, so the toggle survives restarts.
     */
    private val on = MutableStateFlow(prefs.getBoolean("enabled", false))
    override val enabled: StateFlow<Boolean> = on.asStateFlow()

    override fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("enabled", enabled).apply()
        on.value = enabled
        if (enabled) record("diagnostics", "enabled") { mapOf("version" to BuildConfig.VERSION_NAME, "sdk" to Build.VERSION.SDK_INT) }
        else scope.launch { log.delete(); previous.delete() }
    }

    override fun record(category: String, event: String, fields: () -> Map<String, Any?>) {
        if (!on.value) return
        val line = "${System.currentTimeMillis()} $category $event ${fields()}\n"
        scope.launch {
            dir.mkdirs()
            // Checked before each append. Once log.txt exceeds the limit, the old log.1.txt is
            // deleted and log.txt is renamed to it, so about two limits of data are kept at most.
            if (log.length() > MAX_LOG_BYTES) log.renameTo(previous.apply { delete() })
            log.appendText(line)
        }
    }

    override suspend fun export(output: OutputStream) = withContext(io) {
        // Writes log.1.txt before log.txt so lines come out in time order. Missing files are
        // skipped, and output is closed afterwards.
        output.use { out -> listOf(previous, log).filter { it.exists() }.forEach { it.inputStream().use { input -> input.copyTo(out) } } }
    }
}
