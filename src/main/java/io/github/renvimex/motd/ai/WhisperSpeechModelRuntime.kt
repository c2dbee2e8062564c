/*
 * Adapts the Whisper engine to the app's SpeechModelRuntime interface by forwarding inspect, load,
 * transcribe and unload to WhisperRuntime. Each call rethrows coroutine cancellation unchanged and
 * wraps any WhisperException in an AiRuntimeException, keeping the original as its cause. The
 * failure kind comes from toRuntimeFailure. load keeps no handle, so later transcribe calls rely
 * on state held by WhisperRuntime.
 */
package io.github.renvimex.motd.ai

import io.github.renvimex.motd.ai.whisper.TranscriptionRequest
import io.github.renvimex.motd.ai.whisper.WhisperAudioException
import io.github.renvimex.motd.ai.whisper.WhisperCorruptModelException
import io.github.renvimex.motd.ai.whisper.WhisperException
import io.github.renvimex.motd.ai.whisper.WhisperInvalidRequestException
import io.github.renvimex.motd.ai.whisper.WhisperModelMagicException
import io.github.renvimex.motd.ai.whisper.WhisperModelOpenException
import io.github.renvimex.motd.ai.whisper.WhisperNativeException
import io.github.renvimex.motd.ai.whisper.WhisperNoModelLoadedException
import io.github.renvimex.motd.ai.whisper.WhisperOutOfMemoryException
import io.github.renvimex.motd.ai.whisper.WhisperRuntime
import io.github.renvimex.motd.ai.whisper.WhisperTranscriptionException
import io.github.renvimex.motd.ai.whisper.WhisperTruncatedModelException
import io.github.renvimex.motd.ai.whisper.WhisperUnsupportedModelException

import java.io.File
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The class has no fields, so the single injected instance carries no state of its own.
 */
@Singleton
class WhisperSpeechModelRuntime @Inject constructor() : SpeechModelRuntime {
  override suspend fun inspect(
    modelFile: File,
    capability: AiModelCapability,
  ) = try {
    WhisperRuntime.inspect(modelFile).toMetadata()
  } catch (e: CancellationException) {
    // Cancellation is rethrown as is, so coroutine cancellation is never wrapped. Exceptions that
    // are not WhisperException also pass through unwrapped.
    throw e
  } catch (e: WhisperException) {
    throw AiRuntimeException(e.toRuntimeFailure(), e)
  }

  override suspend fun load(
    modelFile: File,
    capability: AiModelCapability,
  ) {
    try {
      WhisperRuntime.load(modelFile)
    } catch (e: CancellationException) {
      throw e
    } catch (e: WhisperException) {
      throw AiRuntimeException(e.toRuntimeFailure(), e)
    }
  }

  override suspend fun transcribe(
    pcmWav: File,
    request: AiTranscriptionRequest,
    onProgress: (Int) -> Unit,
  ): String = try {
    // Only language, initialPrompt and cpuThreads are copied from the settings. onProgress is
    // handed straight to the engine.
    WhisperRuntime.transcribe(
      pcmWav = pcmWav,
      request = TranscriptionRequest(
        language = request.settings.language,
        initialPrompt = request.settings.initialPrompt,
        cpuThreads = request.settings.cpuThreads,
      ),
      onProgress = onProgress,
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: WhisperException) {
    throw AiRuntimeException(e.toRuntimeFailure(), e)
  }

  /**
   * Unlike the other calls, unload is not suspending, so it can run outside a coroutine.
   */
  override fun unload() {
    try {
      WhisperRuntime.unload()
    } catch (e: CancellationException) {
      throw e
    } catch (e: WhisperException) {
      throw AiRuntimeException(e.toRuntimeFailure(), e)
    }
  }
}

/**
 * The when has no else branch, so this only compiles while WhisperException is sealed and every
 * subtype is listed. Adding a subtype therefore forces a new mapping here.
 */
private fun WhisperException.toRuntimeFailure(): AiRuntimeFailure = when (this) {
  is WhisperModelOpenException -> AiRuntimeFailure.MODEL_OPEN
  is WhisperModelMagicException -> AiRuntimeFailure.INVALID_FORMAT
  is WhisperTruncatedModelException -> AiRuntimeFailure.TRUNCATED_MODEL
  is WhisperCorruptModelException -> AiRuntimeFailure.CORRUPT_MODEL
  is WhisperUnsupportedModelException -> AiRuntimeFailure.UNSUPPORTED_ARCHITECTURE
  is WhisperAudioException -> AiRuntimeFailure.INVALID_AUDIO
  is WhisperInvalidRequestException -> AiRuntimeFailure.INVALID_REQUEST
  is WhisperNoModelLoadedException -> AiRuntimeFailure.NO_MODEL_LOADED
  is WhisperTranscriptionException -> AiRuntimeFailure.INFERENCE
  is WhisperOutOfMemoryException -> AiRuntimeFailure.OUT_OF_MEMORY
  is WhisperNativeException -> AiRuntimeFailure.NATIVE
}
