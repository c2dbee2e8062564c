package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.ai.AiExecutionCoordinator
import io.github.renvimex.motd.ai.AiLabsRepository
import io.github.renvimex.motd.ai.AiTranscriptCache
import io.github.renvimex.motd.audio.AudioInputMaterializer
import io.github.renvimex.motd.audio.PcmAudioDecoder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoiceTranscriptionCalls @Inject constructor(
    private val aiLabsRepository: AiLabsRepository,
    private val inputMaterializer: AudioInputMaterializer,
    private val pcmAudioDecoder: PcmAudioDecoder,
    private val transcriptCache: AiTranscriptCache,
    private val executionCoordinator: AiExecutionCoordinator,
)
