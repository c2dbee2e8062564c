/*
 * Adapts LlamaRuntime for the coordinator. inspect accepts a file only when LlamaRuntime.isModel
 * does, reporting the architecture "llama"; otherwise it throws INVALID_FORMAT. load and generate
 * turn LlamaException into a NATIVE AiRuntimeException, while unload calls through unwrapped.
 */
package io.github.renvimex.motd.ai

import io.github.renvimex.motd.ai.text.LlamaException
import io.github.renvimex.motd.ai.text.LlamaRuntime
import java.io.File
import javax.inject.Inject

/** Text generation over the llama.cpp runtime of ai.text; failures surface as AiRuntimeException. */
class LlamaTextModelRuntime @Inject constructor() {
    fun inspect(modelFile: File): AiModelMetadata =
        if (LlamaRuntime.isModel(modelFile)) AiModelMetadata(architecture = "llama") else throw AiRuntimeException(AiRuntimeFailure.INVALID_FORMAT)

    fun load(modelFile: File, threads: Int) = wrap { LlamaRuntime.load(modelFile, threads) }

    fun generate(prompt: String, maxTokens: Int, onToken: (String) -> Unit): String = wrap { LlamaRuntime.generate(prompt, maxTokens, onToken) }

    fun unload() = LlamaRuntime.unload()

    private fun <T> wrap(block: () -> T): T = try {
        block()
    } catch (e: LlamaException) {
        throw AiRuntimeException(AiRuntimeFailure.NATIVE, e)
    }
}
