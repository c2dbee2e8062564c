/*
 * Draws the delivery settings: a choice between a persistent socket and push, push's setup status
 * with its buttons, a warning when notifications are blocked, and a row that opens the battery
 * optimisation settings. DeliverySettingsScreen collects the mode and push availability from its
 * view model and passes them with callbacks to DeliverySettingsContent, which takes plain values
 * and holds no state of its own. Every outside screen is opened through onOpen as an Intent, and
 * the screen wraps startActivity in runCatching so a missing handler activity does not crash. The
 * notification permission is re-read on each resume, so coming back from system settings updates
 * the warning.
 */
package io.github.renvimex.motd.ui.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings as AndroidSettings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.service.DeliveryMode
import io.github.renvimex.motd.ui.nav.SettingsTarget
import io.github.renvimex.motd.ui.settings.`ComposableSingletons$DeliverySettingsScreenKt` as Slots

/**
 * The status row looks its text up here with getValue, so a status without an entry throws when it
 * is shown.
 */
private val statusNames = mapOf(
    PushSetupStatus.CHOOSE_DISTRIBUTOR to R.string.settings_delivery_push_status_choose,
    PushSetupStatus.REQUESTING_ENDPOINT to R.string.settings_delivery_push_status_endpoint,
    PushSetupStatus.WAITING_FOR_SERVER to R.string.settings_delivery_push_status_server,
    PushSetupStatus.VERIFYING to R.string.settings_delivery_push_status_verifying,
    PushSetupStatus.ACTIVE to R.string.settings_delivery_push_status_active,
    PushSetupStatus.PARTIAL_FALLBACK to R.string.settings_delivery_push_status_partial,
    PushSetupStatus.NEEDS_ATTENTION to R.string.settings_delivery_push_status_attention,
)

@Composable
fun DeliverySettingsScreen(
    target: SettingsTarget?,
    onBack: () -> Unit,
    viewModel: DeliverySettingsViewModel = hiltViewModel(),
) {
    val mode by viewModel.mode.collectAsStateWithLifecycle()
    val availability by viewModel.availability.collectAsStateWithLifecycle()
    val context = LocalContext.current
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refreshNotificationPermission() }
    DeliverySettingsContent(
        mode = mode,
        pushAvailability = availability,
        onActivatePush = viewModel::activatePush,
        onSelectMode = { viewModel.selectMode(it) },
        onBack = onBack,
        onOpen = { runCatching { context.startActivity(it) } },
        target = target,
    )
}

/** Socket or push; push's setup status as the device and the bouncer report it; the battery and notification fixes. */
@Composable
fun DeliverySettingsContent(
    mode: DeliveryMode,
    pushAvailability: PushAvailability,
    onActivatePush: () -> Unit,
    onSelectMode: (DeliveryMode) -> Unit,
    onBack: () -> Unit = {},
    onOpen: (Intent) -> Unit = {},
    target: SettingsTarget? = null,
) {
    // The package name goes into the notification settings extra below as this URI's
    // scheme-specific part.
    val packageUri = Uri.fromParts("package", LocalContext.current.packageName, null)
    SettingsScaffold(stringResource(R.string.settings_delivery), onBack) {
        SettingsSection(stringResource(R.string.settings_delivery_method), Modifier.settingsTarget(target, SettingsTarget.DELIVERY_METHOD))
        // Tapping push never stores the mode directly: it calls onActivatePush, and only while
        // push is selectable, so a tap on unavailable push does nothing, while any other mode is
        // selected at once.
        SettingsChoices(
            DeliveryMode.entries, mode,
            { stringResource(if (it == DeliveryMode.UNIFIED_PUSH) R.string.settings_delivery_push else R.string.settings_delivery_socket) },
            {
                // The socket always gets its own text; push gets its normal description only while
                // selectable, otherwise the unavailable text, so the user can see why the tap has
                // no effect.
                when {
                    it == DeliveryMode.PERSISTENT_SOCKET -> stringResource(R.string.settings_delivery_socket_desc)
                    pushAvailability.selectable -> stringResource(R.string.settings_delivery_push_desc)
                    else -> stringResource(R.string.settings_delivery_push_unavailable)
                }
            },
        ) { if (it == DeliveryMode.UNIFIED_PUSH) { if (pushAvailability.selectable) onActivatePush() } else onSelectMode(it) }
        // The status line and its buttons appear only while push is the current mode.
        if (mode == DeliveryMode.UNIFIED_PUSH) {
            // Any error code, whatever its value, replaces the coverage line with a generic error
            // text; otherwise protectedNetworks is passed both as the plural quantity and as the
            // format argument, so 3 picks the locale's form for 3 and prints 3.
            ListItem(
                headlineContent = { Text(stringResource(statusNames.getValue(pushAvailability.setupStatus))) },
                supportingContent = {
                    Text(
                        pushAvailability.errorCode?.let { stringResource(R.string.settings_delivery_push_error) }
                            ?: pluralStringResource(R.plurals.settings_delivery_push_coverage, pushAvailability.protectedNetworks, pushAvailability.protectedNetworks),
                    )
                },
            )
            Row {
                // The distributor link comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                if (pushAvailability.needsDistributor) {
                    val url = stringResource(R.string.settings_delivery_push_distributor_url)
                    OutlinedButton(onClick = { onOpen(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }, content = Slots.`lambda$_8020702`)
                }
                // The retry button in NEEDS_ATTENTION uses the same activation callback as
                // choosing push.
                if (pushAvailability.setupStatus == PushSetupStatus.NEEDS_ATTENTION) OutlinedButton(onClick = onActivatePush, content = Slots.`lambda$461594643`)
            }
        }
        // This warning depends only on the permission and shows in either delivery mode.
        if (!pushAvailability.notificationsGranted) {
            ListItem(
                headlineContent = { Text(stringResource(R.string.settings_delivery_notifications_blocked)) },
                supportingContent = { Text(stringResource(R.string.settings_delivery_notifications_blocked_desc)) },
            )
            // EXTRA_APP_PACKAGE expects the bare package name, which is why schemeSpecificPart is
            // passed instead of the whole URI.
            OutlinedButton(
                onClick = { onOpen(Intent(AndroidSettings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(AndroidSettings.EXTRA_APP_PACKAGE, packageUri.schemeSpecificPart)) },
                content = Slots.`lambda$_1063725186`,
            )
        }
        // The battery row is always shown; tapping it opens the system list of battery
        // optimisation exemptions, and its description changes with the delivery mode.
        ListItem(
            headlineContent = Slots.`lambda$_224876469`,
            modifier = Modifier.settingsTarget(target, SettingsTarget.BATTERY)
                .clickable { onOpen(Intent(AndroidSettings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) },
            supportingContent = {
                Text(stringResource(if (mode == DeliveryMode.UNIFIED_PUSH) R.string.settings_battery_push_desc else R.string.settings_battery_desc))
            },
            trailingContent = Slots.`lambda$731634987`,
        )
    }
}
