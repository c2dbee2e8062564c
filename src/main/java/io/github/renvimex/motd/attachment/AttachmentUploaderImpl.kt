package io.github.renvimex.motd.attachment

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.audio.MediaRouteResolver
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AttachmentUploaderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connectionManager: ConnectionManager,
    private val routeProvider: MediaRouteResolver,
) : AttachmentUploader
