/*
 * Keeps the AI model library: imported files under filesDir/ai_models and one JSON-encoded
 * AiLabsState under a single DataStore key. Every edit goes through update, which reads the stored
 * value strictly, applies a transform, normalizes the result and writes it back in one DataStore
 * edit. state joins the stored value with an in-memory import progress flow. importModel copies a
 * document to a .part file while hashing it, renames it into place and asks the coordinator which
 * runtime accepts it. Only then does it record the model. delete releases the model from the
 * coordinator, removes the file and then the record.
 */
package io.github.renvimex.motd.ai

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.provider.OpenableColumns
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Each feature names the capability its assigned model must have.
 */
@Serializable
enum class AiFeature(val requiredCapability: AiModelCapability) { TRANSCRIPTION(AiModelCapability.TRANSCRIPTION), TEXT(AiModelCapability.TEXT) }

@Serializable
data class AiFeatureAssignment(val feature: AiFeature, val modelId: String)

@Serializable
data class AiModel(
    val id: String,
    val displayName: String,
    val fileName: String,
    val sizeBytes: Long,
    val sha256: String,
    val importedAt: Long,
    val capabilities: Set<AiModelCapability>,
    val metadata: AiModelMetadata? = null,
) {
    /** A model serves a capability it has, with settings the runtime accepts. */
    fun isReadyFor(capability: AiModelCapability, settings: AiTranscriptionSettings): Boolean =
        capability in capabilities && settings.cpuThreads in AI_CPU_THREADS && settings.language?.let { LANGUAGE.matches(it) } != false
}

/**
 * Both ends included; saveSettings refuses values outside it and isReadyFor reports false for
 * them.
 */
val AI_CPU_THREADS = 1..8
/**
 * Must match the whole string: "auto" or two or three lowercase letters, so "en" passes while "EN"
 * and "en-US" fail; a null language is not checked.
 */
private val LANGUAGE = Regex("auto|[a-z]{2,3}")

/**
 * Live progress of importModel; Copying holds the bytes copied so far and the size the provider
 * reported, or null when it reported none.
 */
@Serializable
sealed interface AiImportState {
    @Serializable data object Idle : AiImportState
    @Serializable data class Copying(val copied: Long, val total: Long?) : AiImportState
    @Serializable data class Failed(val kind: AiLabsFailureKind) : AiImportState
}

/**
 * The whole persisted value; importState is always stored as Idle by normalized and replaced on
 * read by the live import flow.
 */
@Serializable
data class AiLabsState(
    val models: List<AiModel> = emptyList(),
    val assignments: List<AiFeatureAssignment> = emptyList(),
    val enabledFeatures: Set<AiFeature> = emptySet(),
    val importState: AiImportState = AiImportState.Idle,
    val settings: Map<String, AiTranscriptionSettings> = emptyMap(),
    val textStyles: List<AiTextStyle> = DEFAULT_TEXT_STYLES,
) {
    /**
     * Looked up by model id only; a model without saved settings gets the defaults.
     */
    fun settingsFor(modelId: String, capability: AiModelCapability): AiTranscriptionSettings = settings[modelId] ?: AiTranscriptionSettings()
}

@Serializable
data class AiTextStyle(val name: String, val instruction: String)

/**
 * Also the decoding default when the stored JSON has no textStyles field.
 */
val DEFAULT_TEXT_STYLES = listOf(
    AiTextStyle("Clearer", "Rewrite the message so it is clear and easy to read. Keep its meaning and language."),
    AiTextStyle("Friendlier", "Rewrite the message in a warm, friendly tone. Keep its meaning and language."),
    AiTextStyle("Shorter", "Rewrite the message as briefly as possible. Keep its meaning and language."),
)

/**
 * Returns the first assignment for the feature; null means the feature has no model.
 */
fun assignedModelId(state: AiLabsState, feature: AiFeature): String? = state.assignments.firstOrNull { it.feature == feature }?.modelId

@Serializable
enum class AiLabsFailureKind {
    MODEL_NOT_FOUND, MODEL_NOT_READY, ATOMIC_INSTALL, CACHE_CLEAR, CORRUPT_MODEL, DELETION, INSUFFICIENT_SPACE, INTERNAL, INVALID_FORMAT,
    INVALID_SETTINGS, LANGUAGE, NATIVE_OUT_OF_MEMORY, PERSISTENCE, RUNTIME, SOURCE_OPEN, SOURCE_PERMISSION, SOURCE_READ, STORAGE_WRITE,
    THREADS_RANGE, TOO_LARGE, TRUNCATED_MODEL, UNSUPPORTED_ARCHITECTURE, UNSUPPORTED_ROLE,
}

/**
 * The exception message is the kind's name.
 */
class AiLabsException(val kind: AiLabsFailureKind, cause: Throwable? = null) : Exception(kind.name, cause)

/**
 * Four runtime failures (bad audio, no loaded model, inference and native errors) all become
 * RUNTIME.
 */
internal fun AiRuntimeFailure.toFailureKind(): AiLabsFailureKind = when (this) {
    AiRuntimeFailure.MODEL_OPEN -> AiLabsFailureKind.SOURCE_OPEN
    AiRuntimeFailure.INVALID_FORMAT -> AiLabsFailureKind.INVALID_FORMAT
    AiRuntimeFailure.TRUNCATED_MODEL -> AiLabsFailureKind.TRUNCATED_MODEL
    AiRuntimeFailure.CORRUPT_MODEL -> AiLabsFailureKind.CORRUPT_MODEL
    AiRuntimeFailure.UNSUPPORTED_ARCHITECTURE -> AiLabsFailureKind.UNSUPPORTED_ARCHITECTURE
    AiRuntimeFailure.INVALID_REQUEST -> AiLabsFailureKind.INVALID_SETTINGS
    AiRuntimeFailure.OUT_OF_MEMORY -> AiLabsFailureKind.NATIVE_OUT_OF_MEMORY
    AiRuntimeFailure.INVALID_AUDIO, AiRuntimeFailure.NO_MODEL_LOADED, AiRuntimeFailure.INFERENCE, AiRuntimeFailure.NATIVE -> AiLabsFailureKind.RUNTIME
}

/**
 * Swallows any exception from cancel; the trailing let makes the result Unit.
 */
internal fun CancellationSignal.cancelQuietly() = runCatching { cancel() }.let { }

internal fun InputStream.closeQuietly() = runCatching { close() }.let { }

/**
 * The delegate yields one DataStore per process for the file "ai_labs".
 */
private val Context.aiLabsDataStore by preferencesDataStore(name = "ai_labs")

/** The imported models (files under models/), their roles and settings, kept as one JSON value. */
@Singleton
class AiLabsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val coordinator: AiExecutionCoordinator,
    private val scope: CoroutineScope,
) {
    // The single key holding the whole JSON state.
    internal val AI_LABS_STATE: Preferences.Key<String> = stringPreferencesKey("state_v1")
    private val store get() = context.aiLabsDataStore
    private val json = Json { ignoreUnknownKeys = true }
    // mkdirs runs on each access, so the folder exists before any file is written into it.
    private val modelsDir get() = File(context.filesDir, "ai_models").apply { mkdirs() }
    // Held only in memory, so an import in progress is never persisted and reads as Idle after a
    // restart.
    private val importing = kotlinx.coroutines.flow.MutableStateFlow<AiImportState>(AiImportState.Idle)

    // Built on each access so the store is read after construction.
    val state: Flow<AiLabsState>
        get() = kotlinx.coroutines.flow.combine(mapToState(store.data.catch { persistedStateCatch(it) }), importing) { s, i -> s.withImportState(i) }

    // Drops assignments and settings of models that no longer exist, keeps the first assignment
    // per feature and disables features left without one. With models {a, b} and assignments
    // TEXT→a, TEXT→b, TRANSCRIPTION→c, only TEXT→a remains and an enabled TRANSCRIPTION is
    // switched off.
    internal fun normalized(state: AiLabsState): AiLabsState {
        val ids = state.models.map { it.id }.toSet()
        val assignments = state.assignments.filter { it.modelId in ids }.distinctBy { it.feature }
        return state.copy(
            assignments = assignments,
            enabledFeatures = state.enabledFeatures.filter { f -> assignments.any { it.feature == f } }.toSet(),
            settings = state.settings.filterKeys { it in ids },
            importState = AiImportState.Idle,
        )
    }

    // Yields null for a missing value or JSON that does not decode; unknown keys are ignored.
    internal fun decode(raw: String?): AiLabsState? = raw?.let { runCatching { json.decodeFromString<AiLabsState>(it) }.getOrNull() }

    /** An unreadable stored value fails the edit instead of being replaced by an empty state. */
    internal fun decodeForMutation(raw: String?): AiLabsState = if (raw == null) AiLabsState() else decode(raw) ?: throw AiLabsException(AiLabsFailureKind.PERSISTENCE)

    internal fun encode(state: AiLabsState): String = json.encodeToString(AiLabsState.serializer(), state)

    // The Ref carries the written state out of the edit lambda. An exception thrown by transform
    // leaves the store unchanged and reaches the caller.
    private suspend fun update(transform: (AiLabsState) -> AiLabsState): AiLabsState {
        val result = Ref.ObjectRef<AiLabsState>()
        try {
            store.edit { prefs ->
                readStateForMutation(prefs, result)
                // Normalizing after every transform keeps the stored state consistent even when
                // the transform removed a model.
                result.element = normalized(transform(result.element))
                prefs[AI_LABS_STATE] = encode(result.element)
            }
        } catch (e: IOException) {
            // Read or write failures of the DataStore become PERSISTENCE.
            throw AiLabsException(AiLabsFailureKind.PERSISTENCE, e)
        }
        return result.element
    }

    suspend fun assign(feature: AiFeature, modelId: String) = update(AssignModelUpdate(feature, modelId))

    suspend fun setFeatureEnabled(feature: AiFeature, enabled: Boolean) = update(SetFeatureEnabledUpdate(enabled, feature))

    // Settings are validated before the store is touched: cpuThreads 0 fails with THREADS_RANGE,
    // and language "EN" fails with LANGUAGE.
    suspend fun saveSettings(modelId: String, settings: AiTranscriptionSettings) {
        if (settings.cpuThreads !in AI_CPU_THREADS) throw AiLabsException(AiLabsFailureKind.THREADS_RANGE)
        if (settings.language?.let { LANGUAGE.matches(it) } == false) throw AiLabsException(AiLabsFailureKind.LANGUAGE)
        // The model must exist in the state being edited, or the edit fails with MODEL_NOT_FOUND.
        update { s -> if (s.models.none { it.id == modelId }) throw AiLabsException(AiLabsFailureKind.MODEL_NOT_FOUND) else s.copy(settings = s.settings + (modelId to settings)) }
    }

    suspend fun setTextStyles(styles: List<AiTextStyle>) = update { it.copy(textStyles = styles) }

    // The steps run in order: unload, delete the file, drop the record. If the file cannot be
    // removed, the record stays, so deletion can be retried.
    suspend fun delete(modelId: String) {
        val model = state.first().models.firstOrNull { it.id == modelId } ?: throw AiLabsException(AiLabsFailureKind.MODEL_NOT_FOUND)
        coordinator.release(modelFile(model))
        // A false from delete counts as success when the file is already gone.
        if (!modelFile(model).delete() && modelFile(model).exists()) throw AiLabsException(AiLabsFailureKind.DELETION)
        update { s -> s.copy(models = s.models.filterNot { it.id == modelId }) }
    }

    fun modelFile(model: AiModel): File = File(modelsDir, model.fileName)

    /**
     * Copies the document into the library with its SHA-256, then lets the runtime read its header; a file that is no model
     * is refused and removed. Cancelling the caller's job closes the source so a blocked read returns.
     */
    suspend fun importModel(uri: Uri): AiModel = withContext(Dispatchers.IO) {
        val resolver = context.contentResolver
        // Name and size come from the provider. If the query throws or returns no row, the name is
        // the URI's last path segment and the size is unknown.
        val (name, total) = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) to (if (c.isNull(1)) null else c.getLong(1)) else null
            }
        }.getOrNull() ?: (uri.lastPathSegment.orEmpty() to null)
        // Free space is checked only when the provider reported a size.
        if (total != null && total > modelsDir.usableSpace) throw AiLabsException(AiLabsFailureKind.INSUFFICIENT_SPACE)
        // A random id names both the .part file being written and the installed .bin file.
        val id = UUID.randomUUID().toString()
        val target = File(modelsDir, "$id.bin")
        val partial = File(modelsDir, "$id.part")
        val signal = CancellationSignal()
        val activeInput = AtomicReference<InputStream?>(null)
        // onCancelling runs the handler as soon as cancellation starts, and invokeImmediately runs
        // it at once if the job is already cancelling. The handler gets the signal and the open
        // input through activeInput.
        @OptIn(InternalCoroutinesApi::class)
        val handle = currentCoroutineContext().job.invokeOnCompletion(onCancelling = true, invokeImmediately = true, handler = CopySourceCancelHandler(signal, activeInput))
        // Progress is published before opening the source, so the UI shows the copy as started.
        importing.value = AiImportState.Copying(0, total)
        try {
            // A null stream or FileNotFoundException becomes SOURCE_OPEN; a SecurityException
            // becomes SOURCE_PERMISSION.
            val input = try {
                resolver.openInputStream(uri) ?: throw AiLabsException(AiLabsFailureKind.SOURCE_OPEN)
            } catch (e: SecurityException) {
                throw AiLabsException(AiLabsFailureKind.SOURCE_PERMISSION, e)
            } catch (e: FileNotFoundException) {
                throw AiLabsException(AiLabsFailureKind.SOURCE_OPEN, e)
            }
            // Published so the cancel handler can reach the stream that is being read.
            activeInput.set(input)
            val digest = MessageDigest.getInstance("SHA-256")
            var copied = 0L
            input.use { src ->
                val out = try { partial.outputStream() } catch (e: IOException) { throw AiLabsException(AiLabsFailureKind.STORAGE_WRITE, e) }
                out.use { dst ->
                    val buf = ByteArray(64 * 1024)
                    while (true) {
                        // ensureActive runs first, so a read that fails because cancellation
                        // closed the stream ends as cancellation rather than SOURCE_READ.
                        val n = try { src.read(buf) } catch (e: IOException) { currentCoroutineContext().ensureActive(); throw AiLabsException(AiLabsFailureKind.SOURCE_READ, e) }
                        if (n < 0) break
                        try { dst.write(buf, 0, n) } catch (e: IOException) { throw AiLabsException(AiLabsFailureKind.STORAGE_WRITE, e) }
                        // The hash covers exactly the bytes written to the .part file.
                        digest.update(buf, 0, n)
                        copied += n
                        importing.value = AiImportState.Copying(copied, total)
                        // Cancellation is checked after every 64 KiB chunk.
                        currentCoroutineContext().ensureActive()
                    }
                }
            }
            // Cleared once copying ends, so the handler no longer reaches a stream that is already
            // closed.
            activeInput.set(null)
            // A .bin file appears only through this rename, after a complete copy.
            if (!partial.renameTo(target)) throw AiLabsException(AiLabsFailureKind.ATOMIC_INSTALL)
            // The model is recorded only after a runtime accepts the file; a refusal leads to the
            // cleanup below.
            val (capability, metadata) = inspect(target)
            // The size is the number of bytes actually copied. The hash is each of the 32 digest
            // bytes as two lowercase hex digits, 64 characters in all. A blank display name falls
            // back to "<id>.bin".
            val model = AiModel(
                id, name.ifBlank { target.name }, target.name, copied, digest.digest().joinToString("") { "%02x".format(it) },
                System.currentTimeMillis(), setOf(capability), metadata,
            )
            update { s -> s.copy(models = s.models + model) }
            importing.value = AiImportState.Idle
            model
        } catch (e: Throwable) {
            // Every failure, cancellation included, removes both the partial and the installed
            // file, even a failure in the final update.
            partial.delete()
            target.delete()
            // Cancellation returns the state to Idle; a known failure shows its kind; anything
            // else shows INTERNAL.
            importing.value = when (e) {
                is CancellationException -> AiImportState.Idle
                is AiLabsException -> AiImportState.Failed(e.kind)
                else -> AiImportState.Failed(AiLabsFailureKind.INTERNAL)
            }
            throw e
        } finally {
            // Disposing stops the handler from firing after the import has ended.
            handle.dispose()
            signal.cancelQuietly()
        }
    }

    /** A whisper model serves transcription, a GGUF model text; a file that is neither is refused. */
    private suspend fun inspect(file: File): Pair<AiModelCapability, AiModelMetadata> = try {
        // Whisper is tried first.
        AiModelCapability.TRANSCRIPTION to coordinator.inspect(file, AiModelCapability.TRANSCRIPTION)
    } catch (e: AiRuntimeException) {
        // Only INVALID_FORMAT falls through to the text runtime; a truncated or corrupt whisper
        // file is reported at once.
        if (e.failure != AiRuntimeFailure.INVALID_FORMAT) throw AiLabsException(e.failure.toFailureKind(), e)
        try {
            AiModelCapability.TEXT to coordinator.inspect(file, AiModelCapability.TEXT)
        } catch (t: AiRuntimeException) {
            throw AiLabsException(t.failure.toFailureKind(), t)
        }
    }
}
