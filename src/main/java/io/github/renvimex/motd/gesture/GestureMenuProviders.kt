package io.github.renvimex.motd.gesture

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GestureMenuProviders @Inject constructor(
    @ApplicationContext private val context: Context,
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
    private val connections: ConnectionManager,
    private val settings: SettingsRepository,
)
