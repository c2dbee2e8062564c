// Stand-in for the app's native whisper.cpp module (:ai:whisper, JNI), which no registry serves.
// It checks the model file's ggml magic and the input's format (16 kHz mono 16-bit WAV, as whisper.cpp reads), and answers
// with the length of the audio it was given in place of recognised words.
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
        // Whatever the file holds after its four-byte magic, this stub reports a multilingual
        // model, while whisper.cpp reads the vocabulary size from the model header and treats a
        // model as multilingual only when that vocabulary is large enough.
        return WhisperModelInfo(multilingual = true, architecture = "whisper")
    }

    fun load(modelFile: File) {
        checkMagic(modelFile)
        loaded = modelFile
    }

    fun transcribe(pcmWav: File, request: TranscriptionRequest, onProgress: (Int) -> Unit): String {
        loaded ?: throw WhisperNoModelLoadedException("no model loaded")
        if (!pcmWav.isFile) throw WhisperAudioException("audio missing: $pcmWav")
        val head = java.nio.ByteBuffer.wrap(pcmWav.readBytes().copyOf(44)).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        if (head.getInt(24) != 16_000 || head.getShort(22).toInt() != 1 || head.getShort(34).toInt() != 16) throw WhisperAudioException("not 16 kHz mono PCM: $pcmWav")
        onProgress(100)
        return "Stand-in transcript of %.1f s of audio".format(java.util.Locale.ROOT, (pcmWav.length() - 44) / 32_000.0)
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
