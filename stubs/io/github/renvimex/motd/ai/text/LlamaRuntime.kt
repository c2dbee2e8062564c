// Stand-in for the app's native llama.cpp module (:ai:text, JNI), which no registry serves.
// It checks a model file's GGUF magic and reports that no native runtime is present.
package io.github.renvimex.motd.ai.text

import java.io.File

class LlamaException(message: String) : Exception(message)

object LlamaRuntime {
    private val GGUF_MAGIC = byteArrayOf(0x47, 0x47, 0x55, 0x46)
    private var loaded: File? = null

    /** True when the file starts with the GGUF magic. */
    fun isModel(modelFile: File): Boolean {
        val head = ByteArray(4)
        return modelFile.isFile && modelFile.inputStream().use { it.read(head) } == 4 && head.contentEquals(GGUF_MAGIC)
    }

    fun load(modelFile: File, threads: Int) {
        if (!isModel(modelFile)) throw LlamaException("not a GGUF model: $modelFile")
        loaded = modelFile
    }

    fun generate(prompt: String, maxTokens: Int, onToken: (String) -> Unit): String {
        loaded ?: throw LlamaException("no model loaded")
        throw LlamaException("native llama runtime is not part of this build")
    }

    fun unload() {
        loaded = null
    }
}
