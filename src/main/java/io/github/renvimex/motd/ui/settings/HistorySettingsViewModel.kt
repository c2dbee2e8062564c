package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.sync.HistoryPruner
import javax.inject.Inject

@HiltViewModel
class HistorySettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val historyPruner: HistoryPruner,
) : ViewModel()
