/*
 * The speech runtime the coordinator drives: it inspects a file, loads one for a capability,
 * transcribes a WAV while reporting integer progress, and unloads without suspending.
 */
package io.github.renvimex.motd.ai

import java.io.File

interface SpeechModelRuntime {
    suspend fun inspect(modelFile: File, capability: AiModelCapability): AiModelMetadata

    suspend fun load(modelFile: File, capability: AiModelCapability)

    suspend fun transcribe(pcmWav: File, request: AiTranscriptionRequest, onProgress: (Int) -> Unit): String

    fun unload()
}
