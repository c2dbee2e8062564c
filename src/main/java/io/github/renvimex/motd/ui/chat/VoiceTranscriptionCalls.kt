/*
 * Transcribes one voice message with the on-device model assigned to transcription. transcribe
 * takes one snapshot of AI Labs state, checks the transcript cache by playback id and model hash,
 * and on a miss materializes the audio, decodes it to a temporary WAV and runs the coordinator on
 * the Default dispatcher. It caches the trimmed text. Stages go to onStage as they begin, while
 * the final Done or Failed is returned; the known failure types become Failed with a string
 * resource, and the temporary file is deleted at the end.
 */
package io.github.renvimex.motd.ui.chat

import androidx.annotation.StringRes
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ai.AiExecutionCoordinator
import io.github.renvimex.motd.ai.AiFeature
import io.github.renvimex.motd.ai.AiLabsRepository
import io.github.renvimex.motd.ai.AiModelCapability
import io.github.renvimex.motd.ai.AiRuntimeException
import io.github.renvimex.motd.ai.AiRuntimeFailure
import io.github.renvimex.motd.ai.AiTranscriptCache
import io.github.renvimex.motd.ai.AiTranscriptionRequest
import io.github.renvimex.motd.ai.assignedModelId
import io.github.renvimex.motd.audio.AudioInputException
import io.github.renvimex.motd.audio.AudioInputMaterializer
import io.github.renvimex.motd.audio.AudioPlaybackRequest
import io.github.renvimex.motd.audio.PcmAudioDecoder
import io.github.renvimex.motd.audio.PcmDecodeException
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Preparing and Running are only reported through onStage; Done and Failed come back as results.
 */
sealed interface VoiceTranscription {
    data object Preparing : VoiceTranscription
    data object Running : VoiceTranscription
    data class Done(val text: String, val cached: Boolean) : VoiceTranscription
    data class Failed(@StringRes val message: Int, val detail: String? = null) : VoiceTranscription
}

/** Transcribes a voice message on the device: fetch along the network's route, decode to PCM, run the assigned speech model, cache. */
@Singleton
class VoiceTranscriptionCalls @Inject constructor(
    private val aiLabsRepository: AiLabsRepository,
    private val inputMaterializer: AudioInputMaterializer,
    private val pcmAudioDecoder: PcmAudioDecoder,
    private val transcriptCache: AiTranscriptCache,
    private val executionCoordinator: AiExecutionCoordinator,
) {
    /** Whether AI Labs has transcription switched on. */
    val available: Flow<Boolean> get() = aiLabsRepository.state.map { AiFeature.TRANSCRIPTION in it.enabledFeatures }

    /** A saved transcript unless [again]; else a new one, reporting its stages to [onStage]. */
    suspend fun transcribe(request: AudioPlaybackRequest, again: Boolean, onStage: (VoiceTranscription) -> Unit): VoiceTranscription {
        // One snapshot serves the whole run, so settings changed meanwhile apply only to the next
        // call.
        val state = aiLabsRepository.state.first()
        // Fails with model unavailable when no model is assigned, the feature is switched off, or
        // the assigned id matches no known model.
        val model = assignedModelId(state, AiFeature.TRANSCRIPTION)?.takeIf { AiFeature.TRANSCRIPTION in state.enabledFeatures }
            ?.let { id -> state.models.firstOrNull { it.id == id } } ?: return VoiceTranscription.Failed(R.string.voice_transcription_error_model_unavailable)
        val key = request.attachment.playbackId
        // The cache key includes the model's sha256, so a transcript made by another model file is
        // not reused. Passing again skips this lookup, but the new text still overwrites the
        // cache.
        if (!again) transcriptCache.get(key, model.sha256)?.let { return VoiceTranscription.Done(it, cached = true) }
        // Preparing is reported only on a cache miss, so a cached hit goes straight to Done with
        // no intermediate stage.
        onStage(VoiceTranscription.Preparing)
        // The temporary file is created before the try, so an IOException from createTempFile
        // reaches the caller uncaught.
        val pcm = File.createTempFile("transcribe", ".wav")
        return try {
            // Materialize's progress callback is ignored; use closes the materialized input as
            // soon as decoding ends or throws.
            inputMaterializer.materialize(request) { _, _ -> }.use { pcmAudioDecoder.decode(it.file, pcm) }
            onStage(VoiceTranscription.Running)
            val settings = state.settingsFor(model.id, AiModelCapability.TRANSCRIPTION)
            // Inference runs on the Default dispatcher, and the result is trimmed before it is
            // cached or returned.
            val text = withContext(Dispatchers.Default) {
                executionCoordinator.transcribe(aiLabsRepository.modelFile(model), pcm, AiTranscriptionRequest(settings)) { }.trim()
            }
            // Only successful text is cached; failures leave any earlier entry in place.
            transcriptCache.put(key, model.sha256, text)
            VoiceTranscription.Done(text, cached = false)
        } catch (e: AudioInputException) {
            // The exception message is kept as detail next to the route error string.
            VoiceTranscription.Failed(R.string.voice_transcription_error_route, e.message)
        } catch (e: PcmDecodeException) {
            // The decoder supplies its own string resource.
            VoiceTranscription.Failed(e.reason)
        } catch (e: AiRuntimeException) {
            VoiceTranscription.Failed(
                when (e.failure) {
                    AiRuntimeFailure.INVALID_AUDIO -> R.string.voice_transcription_error_invalid_audio
                    AiRuntimeFailure.INVALID_REQUEST -> R.string.voice_transcription_error_request
                    AiRuntimeFailure.INFERENCE -> R.string.voice_transcription_error_inference
                    AiRuntimeFailure.OUT_OF_MEMORY -> R.string.voice_transcription_error_out_of_memory
                    // Problems with the model file map to the same message as a missing model.
                    AiRuntimeFailure.MODEL_OPEN, AiRuntimeFailure.INVALID_FORMAT, AiRuntimeFailure.TRUNCATED_MODEL, AiRuntimeFailure.CORRUPT_MODEL,
                    AiRuntimeFailure.UNSUPPORTED_ARCHITECTURE -> R.string.voice_transcription_error_model_unavailable
                    AiRuntimeFailure.NO_MODEL_LOADED, AiRuntimeFailure.NATIVE -> R.string.voice_transcription_error_runtime
                },
            )
        } catch (e: IOException) {
            // Any other IOException becomes a read error; exceptions of other types are not caught
            // here.
            VoiceTranscription.Failed(R.string.voice_transcription_error_read)
        } finally {
            // Runs on every path after the file was created, whether success, mapped failure or
            // propagated exception.
            pcm.delete()
        }
    }
}
