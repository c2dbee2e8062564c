/*
 * Hosts the app's single Compose screen. It themes the UI from the settings and appearance flows,
 * supplies shared media and avatar values to MotdRoot, and shows a certificate trust prompt
 * alongside it. Incoming intents are turned into an invite payload, a notification target or a
 * pending share. The first two are held in Compose state, and a LaunchedEffect navigates once the
 * graph has the matching route. Intent handling runs on first creation and on every onNewIntent,
 * while the notification permission request happens only on first creation.
 */
package io.github.renvimex.motd

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.IntentCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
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
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.components.CertPromptViewModel
import io.github.renvimex.motd.ui.components.CertTrustDialog
import io.github.renvimex.motd.ui.components.RemoteMediaNetworkMonitor
import io.github.renvimex.motd.ui.nav.ChatRoute
import io.github.renvimex.motd.ui.nav.JoinInviteRoute
import io.github.renvimex.motd.ui.nav.MotdRoot
import io.github.renvimex.motd.ui.nav.NotificationTarget
import io.github.renvimex.motd.ui.share.PendingShare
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

    // Links and notification taps wait here until the navigation host has their destination.
    private var pendingInvitePayload by mutableStateOf<String?>(null)
    private var pendingNotificationTarget by mutableStateOf<NotificationTarget?>(null)

    /**
     * This is registered as a property initializer because activity result launchers must be
     * registered before the activity is started. The callback does not look at whether permission
     * was granted; it only refreshes the cached permission status.
     */
    private val notificationPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { notificationPermission.refresh() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash-screen library requires installSplashScreen to be called before
        // super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A null bundle means a fresh launch. The launch intent and the permission prompt are
        // therefore handled once, and not again when the activity is recreated, for example on
        // rotation.
        if (savedInstanceState == null) {
            handleIntent(intent)
            if (notificationPermission.needsRuntimeRequest) notificationPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        setContent {
            val navController = rememberNavController()
            // Both flows start from default objects, so the theme has values to use before the
            // first emission arrives.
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
                customFontFile = customFontStore.file,
                timestamps = TimestampConfig(
                    appearance.showTimestamps,
                    appearance.timeFormat,
                    appearance.customTimeFormatPattern ?: TimestampConfig().customPattern,
                ),
            ) {
                // Because of the remember key, RemoteAvatarState is rebuilt only when the avatar
                // record list changes, not on every recomposition.
                val avatarRecords by avatarStore.records.collectAsState()
                androidx.compose.runtime.CompositionLocalProvider(
                    io.github.renvimex.motd.ui.components.LocalNetworkMediaHttp provides networkMediaHttp,
                    io.github.renvimex.motd.ui.components.LocalRemoteAvatars provides remember(avatarRecords) { io.github.renvimex.motd.ui.components.RemoteAvatarState(avatarRecords) },
                ) { MotdRoot(navController) }
                // The dialog host sits beside MotdRoot under the same theme, so trust prompts
                // appear whatever screen is shown.
                CertTrustDialogHost()
            }
            // This re-runs whenever either pending value changes. Each value is cleared before
            // navigating so that it is used only once. If the graph has no node for its route yet,
            // the value stays pending until one of the keys changes again.
            LaunchedEffect(pendingInvitePayload, pendingNotificationTarget) {
                val graph = navController.graph
                pendingInvitePayload?.takeIf { graph.findNode<JoinInviteRoute>() != null }?.let {
                    pendingInvitePayload = null
                    navController.navigate(JoinInviteRoute(it))
                }
                pendingNotificationTarget?.takeIf { graph.findNode<ChatRoute>() != null }?.let {
                    pendingNotificationTarget = null
                    navController.navigate(ChatRoute(it.bufferId, it.jumpMsgid, it.jumpTimeMs, it.eventId))
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent, instead of the one that first
        // launched the activity.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Invite and notification results only set pending state; the actual navigation happens
        // later in the LaunchedEffect.
        parseJoinInvitePayload(intent)?.let { pendingInvitePayload = it }
        warmNotificationEntry(intent, onTarget = { pendingNotificationTarget = it }) { bufferId ->
            diagnostics.record("notification", "open_buffer") { mapOf("bufferId" to bufferId) }
        }
        // Share handling applies only to ACTION_SEND. A stream extra takes priority over text, and
        // an intent with neither offers nothing to the store.
        if (intent?.action != Intent.ACTION_SEND) return
        val stream = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        when {
            stream != null -> pendingShareStore.offer(PendingShare.File(stream, intent.type))
            text != null -> pendingShareStore.offer(PendingShare.Text(text))
        }
    }
}

internal fun parseJoinInvitePayload(intent: Intent?): String? {
    if (intent?.action != Intent.ACTION_VIEW) return null
    val data = intent.data ?: return null
    if (data.scheme != "motd" || intent.data?.host != "invite") return null
    // The link is parsed and then re-encoded through JoinInviteCodec, so the route receives the
    // codec's own encoding instead of the raw URI string.
    val encoded = runCatching {
        val invite = JoinInviteCodec.parse(intent.data.toString())
        JoinInviteCodec.encode(invite)
    }
    return encoded.getOrElse { "" }
}

internal fun parseNotificationTarget(intent: Intent?): NotificationTarget? {
    if (intent?.action != "io.github.renvimex.motd.OPEN_BUFFER" &&
        intent?.action != "io.github.renvimex.motd.ACCEPT_INVITE"
    ) {
        return null
    }
    // A missing buffer id reads as -1, which yields null. For example, an OPEN_BUFFER intent
    // without notif_buffer_id produces no target.
    val bufferId = intent.getLongExtra("notif_buffer_id", -1)
    if (bufferId < 0) return null
    // A missing jump time reads as 0, and a missing message id reads as null.
    return NotificationTarget(
        bufferId = bufferId,
        jumpMsgid = intent.getStringExtra("notif_jump_msgid"),
        jumpTimeMs = intent.getLongExtra("notif_jump_time", 0L),
        // A negative event id means none was attached.
        eventId = intent.getLongExtra("notif_event_id", -1L).takeIf { it >= 0 },
    )
}

/**
 * Calls onTarget first and then onCheckpointHistory with the target's buffer id. When the intent
 * carries no valid target, neither callback runs.
 */
internal fun warmNotificationEntry(
    intent: Intent?,
    onTarget: (NotificationTarget) -> Unit,
    onCheckpointHistory: (Long) -> Unit,
) {
    val target = parseNotificationTarget(intent) ?: return
    onTarget(target)
    onCheckpointHistory(target.bufferId)
}

@Composable
internal fun CertTrustDialogHost(
    model: CertPromptViewModel = hiltViewModel(),
) {
    // Only the first queued prompt is shown. A different prompt appears only when certPrompts
    // emits a list with a new head.
    val prompts = model.certPrompts.collectAsStateWithLifecycle().value
    val prompt = prompts.firstOrNull() ?: return
    CertTrustDialog(
        prompt = prompt,
        onTrust = { model.trust(prompt) },
        onDismiss = { model.dismiss(prompt) },
    )
}
