/*
 * Holds fixed composable slots for the network settings screen, and each one renders a single Text
 * whose string comes from stringResource when it is composed. Slots typed RowScope.() -> Unit
 * match the content parameter of Material 3 buttons, and the plain () -> Unit ones match label,
 * title and text parameters. Because every slot is a val on an object, each lambda is created once
 * and the same reference is passed on every recomposition. The last member composes
 * NetworkSettingsContent with sample server and PLAIN auth forms and remembered no-op callbacks,
 * so the lambda instances stay stable across recompositions.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.onboarding.AuthForm
import io.github.renvimex.motd.ui.onboarding.AuthMode
import io.github.renvimex.motd.ui.onboarding.ServerForm

// Static composable slots used by the network settings screen.
object `ComposableSingletons$NetworkSettingsScreenKt` {

    /**
     * The RowScope receiver means this can only be invoked where a Row scope is supplied, such as
     * a button body. The text is looked up on each composition, so a locale change shows the new
     * string without any extra state.
     */
    internal val `lambda$1851163985`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_save),
        )
    }

    /**
     * The label reuses the account setup title string, so editing that resource also changes this
     * button.
     */
    internal val `lambda$362322423`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_setup_title),
        )
    }

    /**
     * Text is given no maxLines here, so it keeps the Text defaults and wraps onto as many lines
     * as the hosting slot's width needs.
     */
    internal val `lambda$1205941270`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_display_name),
        )
    }

    /**
     * A description text takes the current LocalTextStyle unless the hosting slot overrides it, so
     * any secondary styling comes from that slot.
     */
    internal val `lambda$904519446`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_managed_by_desc),
        )
    }

    internal val `lambda$1659132789`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_avatar_url),
        )
    }

    /**
     * The three avatar actions (publish, clear, unmanage) are separate values, so each button can
     * take its own slot.
     */
    internal val `lambda$2029282939`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_avatar_publish),
        )
    }

    internal val `lambda$-1553902834`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_avatar_clear),
        )
    }

    internal val `lambda$1753408531`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_avatar_unmanage),
        )
    }

    /**
     * Title and description for bouncer networks are split into two slots so a list item can place
     * them separately.
     */
    internal val `lambda$1356685667`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_bouncer_networks),
        )
    }

    internal val `lambda$230686400`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_bouncer_networks_desc),
        )
    }

    internal val `lambda$1426421534`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_server_messages),
        )
    }

    /**
     * Stored messages follows the same title and description pairing as the bouncer networks entry
     * above.
     */
    internal val `lambda$-1855596788`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_stored_messages),
        )
    }

    internal val `lambda$-1609133783`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_stored_messages_desc),
        )
    }

    internal val `lambda$736061959`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_network_tools),
        )
    }

    internal val `lambda$869250148`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_network_tools_desc),
        )
    }

    /**
     * The error colour is read from MaterialTheme at composition time, so it follows whichever
     * colour scheme the nearest theme supplies, light or dark.
     */
    internal val `lambda$759434431`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_delete),
            color = MaterialTheme.colorScheme.error,
        )
    }

    /**
     * Title and message for the unsaved changes prompt, paired with the save, keep editing and
     * discard slots below.
     */
    internal val `lambda$1647346251`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_unsaved_title),
        )
    }

    internal val `lambda$545062506`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_unsaved_message),
        )
    }

    /**
     * This shows the same save string as the slot above, but as a separate value, so swapping one
     * does not affect the other.
     */
    internal val `lambda$-1577780750`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_save),
        )
    }

    internal val `lambda$-1403196916`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_keep_editing),
        )
    }

    /**
     * Discard is the destructive choice in the unsaved prompt and, like delete, is drawn in the
     * scheme's error colour.
     */
    internal val `lambda$1316837749`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_discard),
            color = MaterialTheme.colorScheme.error,
        )
    }

    internal val `lambda$471425027`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_delete_confirm_title),
        )
    }

    /**
     * Confirm and cancel labels for the delete prompt. The label passes no colour, so it takes the
     * colour the hosting button supplies.
     */
    internal val `lambda$2090764778`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_delete),
        )
    }

    internal val `lambda$920283816`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
        )
    }

    internal val `lambda$2051428259`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_bouncer_identity_title),
        )
    }

    /**
     * Remove and keep local mirrors are the two outcomes offered under the bouncer identity
     * prompt, with cancel between them.
     */
    internal val `lambda$634427530`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_remove_local_mirrors),
        )
    }

    /**
     * This shows the same cancel string as the delete prompt's cancel, but as its own value.
     */
    internal val `lambda$870536228`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
        )
    }

    internal val `lambda$-1671692723`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_keep_local_mirrors),
        )
    }

    /**
     * Connect, reconnect and disconnect are three distinct labels, so the caller chooses which
     * slot to pass.
     */
    internal val `lambda$-2090002864`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_status_connect),
        )
    }

    internal val `lambda$-461805895`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_status_reconnect),
        )
    }

    internal val `lambda$90608345`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_status_disconnect),
        )
    }

    internal val `lambda$1403175212`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_initial_away),
        )
    }

    /**
     * Each proxy field has a label slot followed by an example slot; the example text is rendered
     * as ordinary Text.
     */
    internal val `lambda$-848021467`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_obfs_proxy_host),
        )
    }

    internal val `lambda$566493478`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_proxy_host_example),
        )
    }

    internal val `lambda$-451431922`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_obfs_proxy_port),
        )
    }

    internal val `lambda$1687764687`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_proxy_port_example),
        )
    }

    /**
     * The reality link label and its example are paired the same way as the proxy host and port
     * slots.
     */
    internal val `lambda$336876454`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_obfs_reality_link),
        )
    }

    internal val `lambda$1751391399`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_vless_example),
        )
    }

    /**
     * The ws URL field has three slots: label, example and a description.
     */
    internal val `lambda$-1047384199`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_ws_url),
        )
    }

    internal val `lambda$-735277992`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_wss_example),
        )
    }

    /**
     * This description is the last static text slot; the preview member that follows is the only
     * one with state and callbacks.
     */
    internal val `lambda$-279622714`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.network_settings_ws_url_desc),
        )
    }

    // Preview content with sample server and auth data.
    internal val `lambda$735203629`: @Composable () -> Unit = {
        NetworkSettingsContent(
            state = NetworkSettingsUiState(
                true,
                server = ServerForm(
                    host = "irc.libera.chat",
                    port = "6697",
                    nick = "me",
                ),
                auth = AuthForm(
                    mode = AuthMode.PLAIN,
                    username = "me",
                    password = "secret",
                ),
            ),
            onBack = remember { {} },
            onServerChange = remember {
                { server -> }
            },
            onAuthChange = remember {
                { auth -> }
            },
            onSave = remember { {} },
            onConnect = remember { {} },
        )
    }
}
