package io.github.renvimex.motd

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.audio.NetworkMediaHttp
import io.github.renvimex.motd.avatar.AvatarPrefs
import io.github.renvimex.motd.avatar.AvatarStore
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.fonts.CustomFontStore
import io.github.renvimex.motd.data.prefs.AppearanceConfig
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.di.NotificationPermissionStatus
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.dickord.DickordLabsPrefs
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.components.RemoteMediaNetworkMonitor
import io.github.renvimex.motd.ui.nav.MotdRoot
import io.github.renvimex.motd.ui.share.PendingShareStore
import io.github.renvimex.motd.ui.theme.MotdTheme
import io.github.renvimex.motd.ui.theme.TimestampConfig
import javax.inject.Inject

class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var appearancePrefs: AppearancePrefs
    @Inject lateinit var avatarPrefs: AvatarPrefs
    @Inject lateinit var avatarStore: AvatarStore
    @Inject lateinit var contentPreviewPrefs: ContentPreviewPrefs
    @Inject lateinit var remoteMediaNetworkMonitor: RemoteMediaNetworkMonitor
    @Inject lateinit var networkMediaHttp: NetworkMediaHttp
    @Inject lateinit var customFontStore: CustomFontStore
    @Inject lateinit var db: MotdDatabase
    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var notificationPermission: NotificationPermissionStatus
    @Inject lateinit var pendingShareStore: PendingShareStore
    @Inject lateinit var diagnostics: DiagnosticLogger
    @Inject lateinit var dickordLabsPrefs: DickordLabsPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val settings by settingsRepository.settings.collectAsStateWithLifecycle(Settings())
            val appearance by appearancePrefs.config.collectAsStateWithLifecycle(AppearanceConfig())
            MotdTheme(
                mode = appearance.theme,
                trueBlack = appearance.trueBlack,
                dynamicColor = settings.dynamicColor,
                followSystem = appearance.followSystem,
                useThemeTextColors = appearance.useThemeTextColors,
                density = settings.layoutDensity,
                messageSpacing = appearance.messageSpacing,
                bubbleCorners = appearance.bubbleCornerStyle,
                colorNicks = settings.nickColorsEnabled,
                colorPalette = settings.nickColorPalette,
                nickColorOverrides = settings.nickColorHueOverrides,
                avatarStyle = settings.avatarStyle,
                uiScale = appearance.uiFontScalePercent,
                fontScale = appearance.fontChoice,
                timestamps = TimestampConfig(
                    appearance.showTimestamps,
                    appearance.timeFormat,
                    appearance.customTimeFormatPattern ?: TimestampConfig().customPattern,
                ),
            ) { MotdRoot() }
        }
    }
}
