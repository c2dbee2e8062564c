package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class NetworksSettingsViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val bouncerKindPrefs: BouncerKindPrefs,
    private val connectionManager: ConnectionManager,
) : ViewModel()
