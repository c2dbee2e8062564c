package io.github.renvimex.motd.ui.feed

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.GlobalFeedRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import javax.inject.Inject

@HiltViewModel
class GlobalFeedViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val networkRepository: NetworkRepository,
    private val globalFeedRepository: GlobalFeedRepository,
) : ViewModel()
