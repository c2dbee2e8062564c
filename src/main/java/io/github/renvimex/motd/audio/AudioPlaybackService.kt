package io.github.renvimex.motd.audio

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject

/** Plays voice messages in the background with a media notification; the app's controller connects to its session. */
class AudioPlaybackService : MediaSessionService() {
    @Inject lateinit var audioMediaCache: AudioMediaCache
    private var session: MediaSession? = null

    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as AudioPlaybackService_GeneratedInjector).injectAudioPlaybackService(this)
        super.onCreate()
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(), true)
            .build()
        session = MediaSession.Builder(this, player).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onDestroy() {
        session?.run { player.release(); release() }
        session = null
        super.onDestroy()
    }
}
