/*
 * Holds fixed composable lambdas for the bouncer control panels, each drawing one localized label
 * or, in one case, an icon, for use as slot content. Each lambda reads its text through
 * stringResource when it runs, so the label follows the current configuration's language. Receiver
 * types match the slot they fill: RowScope for button-style content, LazyItemScope for a lazy list
 * item, and no receiver for labels, titles and placeholders. The lambdas hold no state and need no
 * order of calls.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.github.renvimex.motd.R

/**
 * Because each value is a val on an object, every lambda is built once and the same instance is
 * passed on every composition instead of a new one each time.
 */
internal object `ComposableSingletons$BouncerControlPanelsKt` {
    /**
     * The RowScope receiver lets this be passed straight to a slot typed RowScope.() -> Unit; the
     * receiver itself is not used in the body.
     */
    internal val `lambda$1625592047`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_refresh)) }
    internal val `lambda$-1020471349` = @Composable { Text(stringResource(R.string.bouncer_tab_networks)) }
    internal val `lambda$441475892` = @Composable { Text(stringResource(R.string.new_sheet_channel_hint)) }
    internal val `lambda$786039251` = @Composable { Text(stringResource(R.string.bouncer_channel_detach_after)) }
    internal val `lambda$2004614374` = @Composable { Text(stringResource(R.string.bouncer_channel_duration_help)) }
    internal val `lambda$1114337832`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_add)) }
    internal val `lambda$719752294`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }
    /**
     * The error color from MaterialTheme marks delete actions; the same pattern appears again on
     * two other fields with identical content.
     */
    internal val `lambda$2032001723`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_delete), color = MaterialTheme.colorScheme.error) }
    internal val `lambda$2071834727`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_delete), color = MaterialTheme.colorScheme.error) }
    internal val `lambda$723701157`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
    internal val `lambda$180025920` = @Composable { Text(stringResource(R.string.bouncer_channel_delete_title)) }
    internal val `lambda$-2031135539` = @Composable { Text(stringResource(R.string.bouncer_field_nick)) }
    internal val `lambda$-2014795260` = @Composable { Text(stringResource(R.string.onboarding_field_realname)) }
    /**
     * Has the same body as the earlier save field but is a separate instance, so changing one
     * leaves the other's call site as it is.
     */
    internal val `lambda$-1201934173`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }
    internal val `lambda$1957809078` = @Composable { Text(stringResource(R.string.bouncer_tab_networks)) }
    internal val `lambda$351377339`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_status)) }
    internal val `lambda$641200569`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_sasl_set)) }
    internal val `lambda$670802630`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_reset)) }
    internal val `lambda$29880817`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_certfp_generate)) }
    internal val `lambda$682631027`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_certfp_show)) }
    internal val `lambda$1822095408`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_status)) }
    internal val `lambda$-1633025746`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_user_create)) }
    internal val `lambda$-752065881`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_edit)) }
    internal val `lambda$-52281157`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_delete), color = MaterialTheme.colorScheme.error) }
    internal val `lambda$-1127899352`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_user_run)) }
    internal val `lambda$-2090563559`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_status)) }
    internal val `lambda$1842694551`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_server_notice)) }
    internal val `lambda$-1668576562`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_debug_enable)) }
    internal val `lambda$-1958399792`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bouncer_debug_disable)) }
    /**
     * The LazyItemScope receiver fits an item block of a lazy list, here the text for an empty
     * console.
     */
    internal val `lambda$1864457792`: @Composable LazyItemScope.() -> Unit = { Text(stringResource(R.string.bouncer_console_empty)) }
    internal val `lambda$-1063069418` = @Composable { Text(stringResource(R.string.bouncer_console_command)) }
    /**
     * Sets contentDescription from a string resource so screen readers announce the send action
     * even though no text is drawn.
     */
    internal val `lambda$1861965111` = @Composable { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.action_send)) }
    internal val `lambda$328854650` = @Composable { Text(stringResource(R.string.bouncer_channel_filter_help)) }
    /**
     * The last cancel label, again a separate instance from the earlier cancel field despite the
     * same content.
     */
    internal val `lambda$1533352129`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
}
