// Stand-in for the app's native whisper.cpp module (:ai:whisper, JNI), which no registry serves.
// It checks the model file's ggml magic and reports that no native runtime is present.
package io.github.renvimex.motd.ai.whisper

import java.io.File

data class TranscriptionRequest(val language: String?, val initialPrompt: String?, val cpuThreads: Int)

data class WhisperModelInfo(val multilingual: Boolean, val architecture: String)

sealed class WhisperException(message: String) : Exception(message)
class WhisperModelOpenException(message: String) : WhisperException(message)
class WhisperModelMagicException(message: String) : WhisperException(message)
class WhisperTruncatedModelException(message: String) : WhisperException(message)
class WhisperCorruptModelException(message: String) : WhisperException(message)
class WhisperUnsupportedModelException(message: String) : WhisperException(message)
class WhisperAudioException(message: String) : WhisperException(message)
class WhisperInvalidRequestException(message: String) : WhisperException(message)
class WhisperNoModelLoadedException(message: String) : WhisperException(message)
class WhisperTranscriptionException(message: String) : WhisperException(message)
class WhisperOutOfMemoryException(message: String) : WhisperException(message)
class WhisperNativeException(message: String) : WhisperException(message)

object WhisperRuntime {
    private val GGML_MAGIC = byteArrayOf(0x6c, 0x6d, 0x67, 0x67)
    private var loaded: File? = null

    fun inspect(modelFile: File): WhisperModelInfo {
        checkMagic(modelFile)
        return WhisperModelInfo(multilingual = true, architecture = "whisper")
    }

    fun load(modelFile: File) {
        checkMagic(modelFile)
        loaded = modelFile
    }

    fun transcribe(pcmWav: File, request: TranscriptionRequest, onProgress: (Int) -> Unit): String {
        loaded ?: throw WhisperNoModelLoadedException("no model loaded")
        if (!pcmWav.isFile) throw WhisperAudioException("audio missing: $pcmWav")
        throw WhisperNativeException("native whisper runtime is not part of this build")
    }

    fun unload() {
        loaded = null
    }

    private fun checkMagic(file: File) {
        if (!file.isFile) throw WhisperModelOpenException("cannot open $file")
        val head = ByteArray(4)
        if (file.inputStream().use { it.read(head) } < 4) throw WhisperTruncatedModelException("truncated $file")
        if (!head.contentEquals(GGML_MAGIC)) throw WhisperModelMagicException("not a ggml model: $file")
    }
}
