package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.SettingsRepository
import javax.inject.Inject

@HiltViewModel
class ManageNicksViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
) : ViewModel()
