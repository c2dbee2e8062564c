package io.github.renvimex.motd.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/**
 * Copies the three auto-away fields from the current settings.
 */
fun autoAwayConfig(settings: Settings): AutoAwayConfig =
    AutoAwayConfig(
        enabled = settings.autoAwayEnabled,
        minutes = settings.autoAwayMinutes,
        message = settings.autoAwayMessage,
    )

@Singleton
class AutoAwayCoordinator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connections: ConnectionManager,
    private val settingsRepository: SettingsRepository,
    private val visibility: AppVisibility,
    private val diagnostics: DiagnosticLogger,
    private val scope: CoroutineScope,
) {
    fun start() = Unit
}
