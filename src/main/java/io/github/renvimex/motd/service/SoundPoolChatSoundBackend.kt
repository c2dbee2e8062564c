package io.github.renvimex.motd.service

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.media.SoundPool
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.chatSoundConfig
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton

/** Plays the chat cues: the built-in ones (raw `chat_send` and `chat_receive`) through one SoundPool, loaded up front, or the files the sound settings chose. */
@Singleton
class SoundPoolChatSoundBackend @Inject constructor(
    @ApplicationContext private val context: Context,
    private val diagnostics: DiagnosticLogger,
) {
    private val pool = SoundPool.Builder().setMaxStreams(2).setAudioAttributes(
        AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build(),
    ).build()
    private val send = pool.load(context, R.raw.chat_send, 1)
    private val receive = pool.load(context, R.raw.chat_receive, 1)

    private var custom: MediaPlayer? = null

    /** Plays the cue as the chat sound settings have it: their sound file if it plays, else the built-in one, at their volume. */
    suspend fun play(outgoing: Boolean) {
        val config = context.chatSoundConfig()
        val volume = config.volumePercent / 100f
        val uri = if (outgoing) config.sendSoundUri else config.receiveSoundUri
        if (uri != null && runCatching { playFile(Uri.parse(uri), volume) }.isSuccess) return
        if (pool.play(if (outgoing) send else receive, volume, volume, 1, 0, 1f) == 0) {
            diagnostics.record("sound", "cue_not_played") { mapOf("outgoing" to outgoing) }
        }
    }

    private fun playFile(uri: Uri, volume: Float) {
        stop()
        MediaPlayer().also { custom = it }.apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
            setDataSource(context, uri)
            setVolume(volume, volume)
            prepare()
            start()
        }
    }

    /** Stops what is playing, as when the sound settings are left during a preview. */
    fun stop() {
        pool.autoPause()
        custom?.release()
        custom = null
    }
}
