/*
 * Runs the composer's voice message through Idle, Recording, an optional Review, Sending and back
 * to Idle, and keeps transcripts for the open chat. start opens the recorder in a coroutine; a
 * stop that arrives before the recorder is up is stored and replayed when start finishes. A send
 * uses the current prefs, deletes the file on success and returns it to Review on an exception or
 * a rejection, so it can be tried again. activityTracker.recording follows whether a recording is
 * running, and error holds the last message until clearError.
 */
package io.github.renvimex.motd.ui.chat

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.audio.AudioActivityTracker
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.audio.AudioPlaybackRequest
import io.github.renvimex.motd.audio.VoiceMessageSender
import io.github.renvimex.motd.audio.VoicePrefs
import io.github.renvimex.motd.audio.VoiceRecorder
import io.github.renvimex.motd.service.SendAcceptance
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Recording carries the locked flag; Review and Sending hold the finished file, Sending only while
 * the send coroutine runs.
 */
sealed interface VoiceUiState {
    data object Idle : VoiceUiState
    data class Recording(val locked: Boolean) : VoiceUiState
    data class Review(val file: File) : VoiceUiState
    data object Sending : VoiceUiState
}

/** The composer's voice message: hold to record, release to send; lock, stop and review; cancel or delete. */
@HiltViewModel
class VoiceMessageViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val recorder: VoiceRecorder,
    private val sender: VoiceMessageSender,
    private val prefs: VoicePrefs,
    private val activityTracker: AudioActivityTracker,
    private val playbackController: AudioPlaybackController,
    private val transcriptionCalls: VoiceTranscriptionCalls,
) : ViewModel() {
    /**
     * checkNotNull makes construction fail when the navigation arguments carry no bufferId.
     */
    private val bufferId = checkNotNull(savedStateHandle.get<Long>("bufferId")) // ChatRoute's or AgentwireRoute's
    private val _state = MutableStateFlow<VoiceUiState>(VoiceUiState.Idle)
    val state: StateFlow<VoiceUiState> = _state
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /** Transcripts of the chat's voice messages by playback id, while this chat is open. */
    val transcripts = MutableStateFlow<Map<String, VoiceTranscription>>(emptyMap())
    /**
     * Eager sharing gives a value at once: false until the first emission of
     * transcriptionCalls.available.
     */
    val transcriptionAvailable: StateFlow<Boolean> = transcriptionCalls.available.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * starting is true only while the launched recorder.start call runs.
     */
    private var starting = false
    /**
     * The review flag of a stop that came while starting was true; null when none came. A later
     * early stop overwrites an earlier one.
     */
    private var stopAfterStart: Boolean? = null

    fun start(locked: Boolean = false) {
        // Only Idle can start, so a start while recording, reviewing or sending does nothing.
        if (_state.value != VoiceUiState.Idle) return
        // Any playing audio is dismissed before the microphone opens.
        playbackController.dismiss()
        starting = true
        stopAfterStart = null
        viewModelScope.launch {
            // The config is read once per recording. On failure the state stays Idle and only
            // error changes.
            runCatching { recorder.start(prefs.config.first()) }
                .onSuccess { _state.value = VoiceUiState.Recording(locked); activityTracker.recording.value = true }
                .onFailure { _error.value = it.message ?: "The microphone can't be opened." }
            starting = false
            // A deferred stop is replayed here. If start failed, the state is still Idle and
            // starting is now false, so that stop does nothing.
            stopAfterStart?.let { stopAfterStart = null; stop(it) }
        }
    }

    fun lock() {
        // Lock only changes the flag and keeps the recording running; outside Recording it does
        // nothing.
        if (_state.value is VoiceUiState.Recording) _state.value = VoiceUiState.Recording(locked = true)
    }

    /** Ends the recording: a held one goes out at once, a locked one waits for review. */
    fun stop(review: Boolean) {
        // Outside Recording a stop is either kept for the end of start or ignored.
        if (_state.value !is VoiceUiState.Recording) {
            if (starting) stopAfterStart = review
            return
        }
        // The tracker is cleared before recorder.stop, so it is false even when no file comes
        // back.
        activityTracker.recording.value = false
        val file = recorder.stop()
        when {
            // With no file from the recorder there is nothing to review or send, so the state goes
            // straight back to Idle.
            file == null -> _state.value = VoiceUiState.Idle
            review -> _state.value = VoiceUiState.Review(file)
            else -> send(file)
        }
    }

    /**
     * Only a file under review can be sent this way; in any other state the call does nothing.
     */
    fun send() {
        (_state.value as? VoiceUiState.Review)?.let { send(it.file) }
    }

    private fun send(file: File) {
        // Sending is set at once, before the coroutine, so a second send or a cancel in the
        // meantime finds no Review state.
        _state.value = VoiceUiState.Sending
        viewModelScope.launch {
            val result = runCatching { sender.send(bufferId, file, prefs.config.first()) }
            result.exceptionOrNull()?.let { _error.value = it.message ?: "The voice message can't be sent." }
            (result.getOrNull() as? SendAcceptance.Rejected)?.let { _error.value = it.reason }
            // A send counts only when no exception was thrown and the result is not Rejected. For
            // example, Rejected with reason "too long" puts "too long" in error, keeps the file
            // and returns to Review(file).
            val sent = result.isSuccess && result.getOrNull() !is SendAcceptance.Rejected
            if (sent) file.delete()
            _state.value = if (sent) VoiceUiState.Idle else VoiceUiState.Review(file)
        }
    }

    /** Drops the recording or the one under review. */
    fun cancel() {
        // The tracker is cleared even in Idle or Sending, where nothing is cancelled.
        activityTracker.recording.value = false
        when (val s = _state.value) {
            is VoiceUiState.Recording -> recorder.cancel()
            is VoiceUiState.Review -> s.file.delete()
            else -> return
        }
        // Reached only from Recording or Review; a Sending state is left untouched by the early
        // return.
        _state.value = VoiceUiState.Idle
    }

    /** Agentwire's hold-to-talk: a voice message to the agent's channel, held or locked hands-free. */
    fun startAgentwireRecording(locked: Boolean) = start(locked)

    /**
     * Transcripts are keyed by the attachment's playback id.
     */
    fun transcribe(request: AudioPlaybackRequest, again: Boolean) {
        val id = request.attachment.playbackId
        // A run already preparing or running blocks another one; Done, Failed or no entry lets a
        // new run start.
        if (transcripts.value[id].let { it == VoiceTranscription.Preparing || it == VoiceTranscription.Running }) return
        // put merges one id's entry into the map. It receives both the stage updates and the final
        // result, so each replaces the previous value for that id.
        val put = { t: VoiceTranscription -> transcripts.update { it + (id to t) } }
        viewModelScope.launch { put(transcriptionCalls.transcribe(request, again, put)) }
    }

    /**
     * When the app goes to the background, a recording is kept for review instead of being sent,
     * and playback stops.
     */
    fun stopForBackground() {
        if (_state.value is VoiceUiState.Recording) stop(review = true)
        playbackController.dismiss()
    }

    fun clearError() { _error.value = null }

    override fun onCleared() {
        // Only a running recording is cancelled; a file under review is not deleted here.
        if (_state.value is VoiceUiState.Recording) recorder.cancel()
        activityTracker.recording.value = false
    }
}
