package io.github.renvimex.motd.ui.settings.labs

import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ai.AiFeature
import io.github.renvimex.motd.ai.AiLabsException
import io.github.renvimex.motd.ai.AiLabsFailureKind
import io.github.renvimex.motd.ai.AiLabsState
import io.github.renvimex.motd.ai.AiTranscriptionSettings
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@StringRes
fun AiLabsFailureKind.message(): Int = when (this) {
    AiLabsFailureKind.MODEL_NOT_FOUND -> R.string.ai_error_model_not_found
    AiLabsFailureKind.MODEL_NOT_READY -> R.string.ai_error_model_not_ready
    AiLabsFailureKind.ATOMIC_INSTALL -> R.string.ai_error_atomic_install
    AiLabsFailureKind.CACHE_CLEAR -> R.string.ai_error_cache_clear
    AiLabsFailureKind.CORRUPT_MODEL -> R.string.ai_error_corrupt_model
    AiLabsFailureKind.DELETION -> R.string.ai_error_deletion
    AiLabsFailureKind.INSUFFICIENT_SPACE -> R.string.ai_error_insufficient_space
    AiLabsFailureKind.INTERNAL -> R.string.ai_error_internal
    AiLabsFailureKind.INVALID_FORMAT -> R.string.ai_error_invalid_format
    AiLabsFailureKind.INVALID_SETTINGS -> R.string.ai_error_invalid_settings
    AiLabsFailureKind.LANGUAGE -> R.string.ai_error_language
    AiLabsFailureKind.NATIVE_OUT_OF_MEMORY -> R.string.ai_error_native_out_of_memory
    AiLabsFailureKind.PERSISTENCE -> R.string.ai_error_persistence
    AiLabsFailureKind.RUNTIME -> R.string.ai_error_runtime
    AiLabsFailureKind.SOURCE_OPEN -> R.string.ai_error_source_open
    AiLabsFailureKind.SOURCE_PERMISSION -> R.string.ai_error_source_permission
    AiLabsFailureKind.SOURCE_READ -> R.string.ai_error_source_read
    AiLabsFailureKind.STORAGE_WRITE -> R.string.ai_error_storage_write
    AiLabsFailureKind.THREADS_RANGE -> R.string.ai_error_threads_range
    AiLabsFailureKind.TOO_LARGE -> R.string.ai_error_too_large
    AiLabsFailureKind.TRUNCATED_MODEL -> R.string.ai_error_truncated_model
    AiLabsFailureKind.UNSUPPORTED_ARCHITECTURE -> R.string.ai_error_unsupported_architecture
    AiLabsFailureKind.UNSUPPORTED_ROLE -> R.string.ai_error_unsupported_role
}

@HiltViewModel
class AiLabsViewModel @Inject constructor(
    private val calls: AiLabsCalls,
) : ViewModel() {
    val state: StateFlow<AiLabsState> = calls.state.stateIn(viewModelScope, SharingStarted.Eagerly, AiLabsState())
    /** The last outcome to show once, as a string resource. */
    val notice = MutableStateFlow<Int?>(null)
    private var importJob: Job? = null

    private fun run(@StringRes done: Int?, block: suspend () -> Unit) = viewModelScope.launch {
        notice.value = try {
            block()
            done
        } catch (e: AiLabsException) {
            e.kind.message()
        }
    }

    fun importModel(uri: Uri) {
        importJob = run(R.string.ai_model_imported) { calls.importModel(uri) }
    }

    fun cancelImport() {
        importJob?.cancel()
    }

    /** Gives the model the role its capability serves. */
    fun assign(modelId: String) = run(R.string.ai_settings_saved) {
        val model = state.value.models.firstOrNull { it.id == modelId }
        calls.assign(AiFeature.entries.firstOrNull { model != null && it.requiredCapability in model.capabilities } ?: AiFeature.TRANSCRIPTION, modelId)
    }

    fun setEnabled(enabled: Boolean) = run(null) { calls.setFeatureEnabled(AiFeature.TRANSCRIPTION, enabled) }

    fun saveSettings(modelId: String, settings: AiTranscriptionSettings) = run(R.string.ai_settings_saved) { calls.saveSettings(modelId, settings) }

    fun delete(modelId: String) = run(R.string.ai_model_deleted) { calls.delete(modelId) }

    fun clearCaches() = run(R.string.ai_caches_cleared) { calls.clearCaches() }

    fun noticeShown() {
        notice.value = null
    }
}
