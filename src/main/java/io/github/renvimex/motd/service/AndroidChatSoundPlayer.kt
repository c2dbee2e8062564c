package io.github.renvimex.motd.service

import io.github.renvimex.motd.audio.AudioActivityTracker
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.sync.ChatSoundPlayer
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidChatSoundPlayer @Inject constructor(
    private val db: MotdDatabase,
    private val foregroundBufferTracker: ForegroundBufferTracker,
    private val settingsRepository: SettingsRepository,
    private val backend: SoundPoolChatSoundBackend,
    private val audioPlaybackController: AudioPlaybackController,
    private val audioActivityTracker: AudioActivityTracker,
) : ChatSoundPlayer {
    override fun playIncoming(bufferId: Long) {}

    override fun playOutgoing(bufferId: Long) {}
}
