package io.github.renvimex.motd.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.attachment.AttachmentSource
import io.github.renvimex.motd.attachment.AttachmentUploader
import io.github.renvimex.motd.attachment.PasteBackendConfig
import io.github.renvimex.motd.attachment.UploadProgress
import io.github.renvimex.motd.attachment.UploadRecord
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the sheet shows of an upload: its bytes so far, or why it failed. */
sealed interface UploadState {
    data class Running(val sent: Long, val total: Long?) : UploadState
    data class Failed(val message: String) : UploadState
}

@HiltViewModel
class AttachmentViewModel @Inject constructor(
    private val prefs: AttachmentPrefs,
    private val uploader: AttachmentUploader,
) : ViewModel() {
    val config: StateFlow<PasteBackendConfig> = prefs.config.stateIn(viewModelScope, SharingStarted.Eagerly, PasteBackendConfig())
    val flow = MutableStateFlow<AttachmentFlow>(AttachmentFlow.Idle)
    val upload = MutableStateFlow<UploadState?>(null)
    val recent = MutableStateFlow<List<UploadRecord>>(emptyList())
    private var job: Job? = null
    private var last: Triple<AttachmentFlow.Confirm, Long?, (UploadRecord, Boolean) -> Unit>? = null
    private var failedDelete: Pair<UploadRecord, Long?>? = null

    fun show(step: AttachmentFlow) { flow.value = step }

    fun confirm(source: AttachmentSource, replaceDraft: Boolean = false) = viewModelScope.launch {
        flow.value = AttachmentFlow.Confirm(source, replaceDraft, prefs.config.first())
    }

    /** Uploads the confirmed source; [onDone] gets the record and whether it replaces the draft. */
    fun start(step: AttachmentFlow.Confirm, networkId: Long?, onDone: (UploadRecord, Boolean) -> Unit) {
        last = Triple(step, networkId, onDone)
        failedDelete = null
        job?.cancel()
        upload.value = UploadState.Running(0, step.source.size)
        job = viewModelScope.launch {
            try {
                uploader.upload(step.source, step.config, networkId).collect { p ->
                    when (p) {
                        is UploadProgress.Transferring -> upload.value = UploadState.Running(p.bytesSent, p.totalBytes)
                        is UploadProgress.Complete -> {
                            upload.value = null
                            flow.value = AttachmentFlow.Idle
                            recent.value = listOf(p.record) + recent.value
                            onDone(p.record, step.replaceDraft)
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                upload.value = UploadState.Failed(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    fun retry() {
        failedDelete?.let { (record, network) ->
            failedDelete = null
            upload.value = null
            delete(record, network)
            return
        }
        last?.let { (step, network, done) -> start(step, network, done) }
    }

    fun cancel() {
        job?.cancel()
        upload.value = null
    }

    fun clearError() { upload.value = null }

    fun dismiss() {
        cancel()
        flow.value = AttachmentFlow.Idle
    }

    fun delete(record: UploadRecord, networkId: Long?) = viewModelScope.launch {
        runCatching { uploader.delete(record, networkId) }
            .onSuccess { recent.value = recent.value - record }
            .onFailure {
                failedDelete = record to networkId
                upload.value = UploadState.Failed(it.message ?: "")
            }
    }
}
