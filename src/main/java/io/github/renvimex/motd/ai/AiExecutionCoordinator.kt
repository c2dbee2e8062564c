/*
 * Runs all model work behind one mutex and keeps at most one model loaded, since both load paths
 * unload everything before loading their own. The speech model is tracked in loaded and the text
 * model in loadedText. generateText and transcribe reload only when the requested file differs
 * from the one held. start must be called once to watch visibility, and each later hidden state
 * unloads under the same lock. release lets a caller drop a model before deleting its file.
 */
package io.github.renvimex.motd.ai

import io.github.renvimex.motd.service.AppVisibility
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Runs one model job at a time; the loaded model stays until another is needed, the file goes or the app is hidden. */
@Singleton
class AiExecutionCoordinator @Inject constructor(
    private val speechRuntime: SpeechModelRuntime,
    private val appVisibility: AppVisibility,
    private val unloadDispatcher: CoroutineDispatcher,
    private val applicationScope: CoroutineScope,
) {
    private val lock = Mutex()
    private val textRuntime = LlamaTextModelRuntime()
    private var loaded: File? = null
    private var loadedText: File? = null

    fun start() {
        applicationScope.launch {
            // drop(1) skips the value current at subscription, so only a later change to
            // off-screen triggers an unload.
            appVisibility.onScreen.drop(1).filter { !it }.collect { withContext(unloadDispatcher) { lock.withLock { unloadLocked() } } }
        }
    }

    private fun unloadLocked() {
        if (loaded != null) speechRuntime.unload()
        if (loadedText != null) textRuntime.unload()
        loaded = null
        loadedText = null
    }

    suspend fun inspect(modelFile: File, capability: AiModelCapability): AiModelMetadata = lock.withLock {
        if (capability == AiModelCapability.TEXT) textRuntime.inspect(modelFile) else speechRuntime.inspect(modelFile, capability)
    }

    suspend fun generateText(modelFile: File, prompt: String, threads: Int, onToken: (String) -> Unit): String = lock.withLock {
        withContext(unloadDispatcher) {
            // File equality compares paths, so a new file written at the same path reuses the
            // model already loaded.
            if (loadedText != modelFile) {
                unloadLocked()
                textRuntime.load(modelFile, threads)
                loadedText = modelFile
            }
            textRuntime.generate(prompt, MAX_TEXT_TOKENS, onToken)
        }
    }

    suspend fun transcribe(modelFile: File, pcmWav: File, request: AiTranscriptionRequest, onProgress: (Int) -> Unit): String = lock.withLock {
        if (loaded != modelFile) {
            unloadLocked()
            speechRuntime.load(modelFile, AiModelCapability.TRANSCRIPTION)
            loaded = modelFile
        }
        speechRuntime.transcribe(pcmWav, request, onProgress)
    }

    /** Unloads [modelFile] if it is the loaded one, before it is deleted. */
    suspend fun release(modelFile: File) = lock.withLock { if (loaded == modelFile || loadedText == modelFile) unloadLocked() }
}

/**
 * Upper bound on generated tokens for each generateText call.
 */
const val MAX_TEXT_TOKENS = 512
