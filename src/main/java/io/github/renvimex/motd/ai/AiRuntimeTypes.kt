/*
 * Types shared by the model runtimes and the library: capabilities, runtime failures carried by
 * AiRuntimeException, per-model transcription settings, and metadata that whisper model info
 * converts into.
 */
package io.github.renvimex.motd.ai

import io.github.renvimex.motd.ai.whisper.WhisperModelInfo

@kotlinx.serialization.Serializable
enum class AiModelCapability { TRANSCRIPTION, TEXT }

enum class AiRuntimeFailure {
    MODEL_OPEN, INVALID_FORMAT, TRUNCATED_MODEL, CORRUPT_MODEL, UNSUPPORTED_ARCHITECTURE, INVALID_AUDIO,
    INVALID_REQUEST, NO_MODEL_LOADED, INFERENCE, OUT_OF_MEMORY, NATIVE,
}

class AiRuntimeException(val failure: AiRuntimeFailure, cause: Throwable? = null) : Exception(failure.name, cause)

/**
 * The defaults are no language, no initial prompt and 4 CPU threads.
 */
@kotlinx.serialization.Serializable
data class AiTranscriptionSettings(val language: String? = null, val initialPrompt: String? = null, val cpuThreads: Int = 4)

data class AiTranscriptionRequest(val settings: AiTranscriptionSettings = AiTranscriptionSettings())

@kotlinx.serialization.Serializable
data class AiModelMetadata(val multilingual: Boolean? = null, val architecture: String? = null)

internal fun WhisperModelInfo.toMetadata(): AiModelMetadata = AiModelMetadata(multilingual = multilingual, architecture = architecture)
