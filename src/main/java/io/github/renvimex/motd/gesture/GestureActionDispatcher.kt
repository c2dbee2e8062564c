package io.github.renvimex.motd.gesture

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.ForegroundBufferTracker
import io.github.renvimex.motd.service.ReadMarkerSnapshotter
import io.github.renvimex.motd.ui.chat.AttachmentRequestStore
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GestureActionDispatcher @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connections: ConnectionManager,
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
    private val drafts: ComposerDraftStore,
    private val attachments: AttachmentRequestStore,
    private val appearance: AppearancePrefs,
    private val foregroundBuffer: ForegroundBufferTracker,
    private val readMarkers: ReadMarkerSnapshotter,
)
