package io.github.renvimex.motd.service

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.R
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton

/** Plays the built-in cues (raw `chat_send` and `chat_receive`) through one SoundPool, loaded up front. */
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

    fun play(outgoing: Boolean) {
        if (pool.play(if (outgoing) send else receive, 1f, 1f, 1, 0, 1f) == 0) {
            diagnostics.record("sound", "cue_not_played") { mapOf("outgoing" to outgoing) }
        }
    }
}
