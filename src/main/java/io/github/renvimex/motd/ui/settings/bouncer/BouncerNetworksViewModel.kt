package io.github.renvimex.motd.ui.settings.bouncer

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.bouncer.BouncerServClient
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class BouncerNetworksViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val connectionManager: ConnectionManager,
    private val bouncerServ: BouncerServClient,
    private val messageDao: MessageDao,
) : ViewModel()
