package io.github.renvimex.motd.audio

import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject

class AudioPlaybackService : MediaSessionService() {
    @Inject lateinit var audioMediaCache: AudioMediaCache

    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as AudioPlaybackService_GeneratedInjector).injectAudioPlaybackService(this)
        super.onCreate()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = null
}
