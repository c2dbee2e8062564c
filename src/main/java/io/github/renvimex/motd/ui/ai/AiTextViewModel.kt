/*
 * Holds the writing-help state for AiTextSheet: the AI Labs state, used for readiness and text
 * styles, and one result that a streaming generation fills piece by piece. rewrite and translate
 * both build a chat-formatted prompt and go through run. run keeps a single job, so a new request
 * or clear cancels the previous one. Style edits write the whole list back to the repository.
 */
package io.github.renvimex.motd.ui.ai

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ai.AiExecutionCoordinator
import io.github.renvimex.motd.ai.AiFeature
import io.github.renvimex.motd.ai.AiLabsRepository
import io.github.renvimex.motd.ai.AiLabsState
import io.github.renvimex.motd.ai.AiModelCapability
import io.github.renvimex.motd.ai.AiRuntimeException
import io.github.renvimex.motd.ai.AiTextStyle
import io.github.renvimex.motd.ai.MAX_TEXT_TOKENS
import io.github.renvimex.motd.ai.assignedModelId
import io.github.renvimex.motd.ai.toFailureKind
import io.github.renvimex.motd.data.repo.MessageRepository
import io.github.renvimex.motd.ui.settings.labs.message
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class AiTextResult(val text: String = "", val running: Boolean = false, val incomplete: Boolean = false, val error: Int? = null)

/** Qwen's chat template without thinking (ai.text's TEXT_TEMPLATE_ID "qwen35-nonthinking-v1"). */
fun aiTextPrompt(instruction: String, draft: String): String =
    "<|im_start|>system\n$instruction Answer with the rewritten message only.<|im_end|>\n<|im_start|>user\n$draft<|im_end|>\n<|im_start|>assistant\n<think>\n\n</think>\n\n"

/** Rewrites or translates the composer's draft with the text model assigned in AI Labs. */
@HiltViewModel
class AiTextViewModel @Inject constructor(
    private val repository: AiLabsRepository,
    private val coordinator: AiExecutionCoordinator,
    private val messages: MessageRepository,
) : ViewModel() {
    /**
     * Collected eagerly so labs.value is current inside addStyle and deleteStyle even while no
     * screen collects; until the repository first emits, it holds a default state.
     */
    val labs: StateFlow<AiLabsState> = repository.state.stateIn(viewModelScope, SharingStarted.Eagerly, AiLabsState())
    val result = MutableStateFlow(AiTextResult())
    private var job: Job? = null

    /**
     * True only when a text model is assigned and that id is among the listed models; an
     * assignment to a model no longer listed counts as not ready.
     */
    fun ready(state: AiLabsState): Boolean = assignedModelId(state, AiFeature.TEXT)?.let { id -> state.models.any { it.id == id } } == true

    fun rewrite(draft: String, style: AiTextStyle) = run(aiTextPrompt(style.instruction, draft))

    fun translate(draft: String, language: String) = run(aiTextPrompt("Translate the message into $language.", draft))

    private fun run(prompt: String) {
        // Only the latest request writes into result; the older stream is cancelled before the new
        // one starts.
        job?.cancel()
        job = viewModelScope.launch {
            // The repository state is read afresh here rather than taken from labs, which may
            // still hold its default.
            val state = repository.state.first()
            // With no matching model the request ends silently and result keeps its previous
            // value.
            val model = state.models.firstOrNull { it.id == assignedModelId(state, AiFeature.TEXT) } ?: return@launch
            result.value = AiTextResult(running = true)
            var tokens = 0
            result.value = try {
                // Each streamed piece increments the count and is appended to the shown text, so
                // the sheet updates as pieces arrive.
                val text = coordinator.generateText(repository.modelFile(model), prompt, state.settingsFor(model.id, AiModelCapability.TEXT).cpuThreads) { t ->
                    tokens++
                    result.update { it.copy(text = it.text + t) }
                }
                // The returned text, trimmed, replaces the streamed one; a count of
                // MAX_TEXT_TOKENS pieces or more marks it incomplete.
                AiTextResult(text.trim(), incomplete = tokens >= MAX_TEXT_TOKENS)
            } catch (e: AiRuntimeException) {
                // On a runtime failure the partial text is kept and flagged incomplete if any
                // arrived, and the failure is mapped to a string resource for the sheet.
                AiTextResult(result.value.text, incomplete = result.value.text.isNotEmpty(), error = e.failure.toFailureKind().message())
            }
        }
    }

    fun addStyle(name: String, instruction: String) = viewModelScope.launch {
        // Names are trimmed and any style with the same name is dropped first, so saving "Formal"
        // again replaces it and moves it to the end of the list.
        repository.setTextStyles(labs.value.textStyles.filterNot { it.name == name.trim() } + AiTextStyle(name.trim(), instruction.trim()))
    }

    /**
     * Removes by equality, so only a style equal to the one passed is dropped.
     */
    fun deleteStyle(style: AiTextStyle) = viewModelScope.launch { repository.setTextStyles(labs.value.textStyles - style) }

    fun clear() {
        job?.cancel()
        result.value = AiTextResult()
    }
}
