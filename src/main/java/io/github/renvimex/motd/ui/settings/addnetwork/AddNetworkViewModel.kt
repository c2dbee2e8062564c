package io.github.renvimex.motd.ui.settings.addnetwork

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class AddNetworkViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val connectionManager: ConnectionManager,
    private val presetEnrollmentPrefs: PresetEnrollmentPrefs,
    private val bouncerKindPrefs: BouncerKindPrefs,
) : ViewModel()
