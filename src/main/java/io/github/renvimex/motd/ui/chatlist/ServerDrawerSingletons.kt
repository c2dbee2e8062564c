/*
 * Provides the server drawer's icons, labels and preview content as fixed composable lambdas held
 * in one object. Each property is read once and returns the same lambda instance, so drawer code
 * can pass these into slot parameters without creating a new lambda on every composition. Labels
 * come from string resources and follow the current locale. Icons pass a null content description,
 * so screen readers skip them and read the label shown next to them instead. The preview builds
 * sample rows and renders `ServerDrawerContent` with callbacks that do nothing.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.DynamicFeed
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Terminal
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.irc.event.IrcClientState

/** Shared composable icons and labels for the server drawer, plus its preview content. */
internal object ServerDrawerSingletons {
    /**
     * Text slots like this one resolve their string inside the lambda, so they have to be invoked
     * from a composable scope that can read resources.
     */
    internal val feedText: @Composable () -> Unit = { Text(stringResource(R.string.drawer_feed)) }
    /**
     * A null description marks the icon as decorative, and it is not announced on its own.
     */
    internal val feedIcon: @Composable () -> Unit = { Icon(Icons.Outlined.DynamicFeed, null) }
    internal val markAllReadText: @Composable () -> Unit = { Text(stringResource(R.string.drawer_mark_all_read)) }
    internal val markAllReadIcon: @Composable () -> Unit = { Icon(Icons.Outlined.DoneAll, null) }
    internal val addNetworkText: @Composable () -> Unit = { Text(stringResource(R.string.drawer_add_network)) }
    internal val addIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, null) }
    /**
     * Pairs with `inviteCreateTitleText` for the invite-creation entry. The scan entry uses the
     * separate scanner glyph below.
     */
    internal val qrCodeIcon: @Composable () -> Unit = { Icon(Icons.Filled.QrCode2, null) }
    internal val inviteCreateTitleText: @Composable () -> Unit = { Text(stringResource(R.string.contact_invite_create_title)) }
    internal val qrCodeScanIcon: @Composable () -> Unit = { Icon(Icons.Filled.QrCodeScanner, null) }
    internal val inviteScanTitleText: @Composable () -> Unit = { Text(stringResource(R.string.invite_scan_title)) }
    /**
     * `networkSettingsIcon` uses the same outlined gear but is its own field, so the global and
     * per-network entries can change independently.
     */
    internal val settingsIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Settings, null) }
    internal val settingsText: @Composable () -> Unit = { Text(stringResource(R.string.drawer_settings)) }
    /**
     * Unlike the other slots, this one needs a `RowScope` receiver, so it only fits row-scoped
     * slots such as the content of a Material button.
     */
    internal val clearFilterText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.drawer_clear_filter)) }
    /**
     * The up and down arrows are separate lambdas so a caller can swap them, for example to show
     * an expanded or collapsed state.
     */
    internal val arrowUpIcon: @Composable () -> Unit = { Icon(Icons.Filled.KeyboardArrowUp, null) }
    internal val arrowDownIcon: @Composable () -> Unit = { Icon(Icons.Filled.KeyboardArrowDown, null) }
    internal val disconnectText: @Composable () -> Unit = { Text(stringResource(R.string.drawer_disconnect)) }
    /**
     * The crossed-out cloud and the plain cloud are kept as a pair so the disconnect and reconnect
     * actions can use visually opposite icons.
     */
    internal val cloudOffIcon: @Composable () -> Unit = { Icon(Icons.Outlined.CloudOff, null) }
    internal val cloudIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Cloud, null) }
    internal val serverMessagesText: @Composable () -> Unit = { Text(stringResource(R.string.drawer_server_messages)) }
    internal val terminalIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Terminal, null) }
    internal val networkSettingsText: @Composable () -> Unit = { Text(stringResource(R.string.drawer_network_settings)) }
    internal val networkSettingsIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Settings, null) }
    /**
     * Covers every `NetworkRole` and three client states: a ready direct network with a mention, a
     * connecting bouncer root, and a bouncer child at depth 1 that failed fatally with no nick.
     * The selected ID 1L matches the first row, so that row renders as selected. The feed and
     * filter counts are passed as fixed numbers and are not summed from the rows. Every callback
     * is an empty lambda, so tapping in the preview has no effect.
     */
    internal val serverDrawerPreview: @Composable () -> Unit = {
        val rows = listOf(
            DrawerRow(
                appNetworkId = 1,
                displayName = "Libera",
                role = NetworkRole.DIRECT,
                depth = 0,
                state = IrcClientState.Ready(nick = "me", caps = setOf(), isupport = mapOf()),
                nick = "me",
                unreadCount = 5,
                mentionCount = 1,
            ),
            DrawerRow(
                appNetworkId = 2,
                displayName = "soju",
                role = NetworkRole.BOUNCER_ROOT,
                depth = 0,
                state = IrcClientState.Connecting,
                nick = null,
                unreadCount = 3,
                mentionCount = 0,
            ),
            DrawerRow(
                appNetworkId = 3,
                displayName = "OFTC",
                role = NetworkRole.BOUNCER_CHILD,
                depth = 1,
                state = IrcClientState.Failed("SASL failed", fatal = true),
                nick = null,
                unreadCount = 3,
                mentionCount = 0,
            ),
        )
        ServerDrawerContent(
            rows = rows,
            selectedNetworkId = 1L,
            feedUnreadCount = 8,
            feedMentionCount = 1,
            drawerFilterCount = 8,
            drawerGroupLatest = false,
            onNetworkSelected = {},
            onDisconnect = {},
            onReconnect = {},
            onOpenServerMessages = {},
            onOpenNetworkSettings = {},
            onCreateNetwork = {},
            onCreateInvite = {},
            onScanInvite = {},
            onOpenSettings = {},
        )
    }
}
