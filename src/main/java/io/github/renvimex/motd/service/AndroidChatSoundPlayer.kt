/*
 * Plays incoming and outgoing chat cues through the SoundPool backend, gated on what is on screen.
 * play first checks the in-memory conditions on the caller's thread: the chat is the foreground
 * one and nothing is recording or playing. It then reads the sound setting and the chat's muted
 * flag on its own background scope before playing. preview bypasses every gate.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.audio.AudioActivityTracker
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.sync.ChatSoundPlayer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The chat's cues, played only while that chat is on screen, the chat sounds are on and the chat is not muted. */
@Singleton
class AndroidChatSoundPlayer @Inject constructor(
    private val db: MotdDatabase,
    private val foregroundBufferTracker: ForegroundBufferTracker,
    private val settingsRepository: SettingsRepository,
    private val backend: SoundPoolChatSoundBackend,
    private val audioPlaybackController: AudioPlaybackController,
    private val audioActivityTracker: AudioActivityTracker,
) : ChatSoundPlayer {
    /**
     * The SupervisorJob keeps one failing play from cancelling the others launched on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun playIncoming(bufferId: Long) = play(bufferId, outgoing = false)

    override fun playOutgoing(bufferId: Long) = play(bufferId, outgoing = true)

    /** Plays a cue from the sound settings, whatever chat is open. */
    fun preview(outgoing: Boolean) {
        scope.launch { backend.play(outgoing) }
    }

    fun stopPreviews() = backend.stop()

    private fun play(bufferId: Long, outgoing: Boolean) {
        // A cue for any chat other than the one on screen is dropped at once.
        if (foregroundBufferTracker.foregroundBufferId.value != bufferId) return
        // No cue plays while the app records or plays audio.
        if (audioActivityTracker.recording.value || audioPlaybackController.state.value.isPlaying) return
        scope.launch {
            if (!settingsRepository.settings.first().chatSoundsEnabled) return@launch
            // A chat that cannot be found (null) is treated like a muted one; only muted == false
            // plays.
            if (db.bufferDao().observeById(bufferId)?.muted != false) return@launch
            backend.play(outgoing)
        }
    }
}
