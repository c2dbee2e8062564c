package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.fonts.CustomFontStore
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import javax.inject.Inject

@HiltViewModel
class AppearanceSettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val appearancePrefs: AppearancePrefs,
    private val customFontStore: CustomFontStore,
) : ViewModel()
