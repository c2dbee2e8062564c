/*
 * Holds the fixed composable content blocks for the bouncer networks screen as single shared
 * values: text labels, dialog titles, icons, a help text list item and a preview. Each value is
 * created once with the object, keeps no state, and reads only string resources and theme values
 * when it is composed. The receiver type shows where each block can go. Plain lambdas fill slots
 * such as titles or icons, RowScope lambdas are row content such as Material3 button labels, and
 * the LazyItemScope lambda is an item in a lazy list. The last value renders
 * BouncerNetworksContent with two sample networks, a Ready root state and empty callbacks.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.bouncer.BouncerServCapabilities
import io.github.renvimex.motd.irc.event.IrcClientState
import kotlin.collections.emptyMap
import kotlin.collections.emptySet
import kotlin.collections.setOf

/**
 * Every member is an immutable val holding a lambda, so the same instance is handed out on every
 * read instead of a new lambda being built.
 */
internal object `ComposableSingletons$BouncerNetworksScreenKt` {
  internal val `lambda$-460526708`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.action_edit))
  }

  /**
   * Uses the theme's error color so this destructive choice stands apart from neutral entries such
   * as Edit.
   */
  internal val `lambda$-430349003`: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.bouncer_delete_from_bouncer),
        color = MaterialTheme.colorScheme.error,
    )
  }

  internal val `lambda$-194444490`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.bouncer_delete_confirm_title))
  }

  /**
   * A title separate from the delete confirmation above, worded by its own string resource.
   */
  internal val `lambda$1336250909`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.bouncer_user_delete_final_title))
  }

  /**
   * Identical to the next value. They are separate instances, so changing one label does not
   * change the other.
   */
  internal val `lambda$620286127`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_delete),
        color = MaterialTheme.colorScheme.error,
    )
  }

  internal val `lambda$1054483652`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_delete),
        color = MaterialTheme.colorScheme.error,
    )
  }

  /**
   * Same Cancel label as the next value, kept as a separate instance in the same way as the two
   * Delete labels.
   */
  internal val `lambda$-2075532111`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.action_cancel))
  }

  internal val `lambda$-1694399742`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.action_cancel))
  }

  /**
   * The icon has a null description because the text beside it names the action. The 8 dp start
   * padding keeps the label off the icon inside the row.
   */
  internal val `lambda$-155216871`: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Filled.Add, contentDescription = null)
    Text(
        text = stringResource(R.string.bouncer_add_to_bouncer),
        modifier = Modifier.padding(start = 8.dp),
    )
  }

  internal val `lambda$-1547256415`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.bouncer_connect))
  }

  internal val `lambda$-1712029172`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.bouncer_probe_again))
  }

  internal val `lambda$-318579954`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.action_dismiss))
  }

  /**
   * Icon-only content, so the icon carries its own description from a string resource.
   */
  internal val `lambda$1337177266`: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = stringResource(R.string.action_refresh),
    )
  }

  internal val `lambda$-1085519083`: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = stringResource(R.string.action_more),
    )
  }

  /**
   * No content description is given, so this icon is left unnamed for accessibility services.
   */
  internal val `lambda$-1127371927`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Outlined.Edit, contentDescription = null)
  }

  /**
   * Tinted with the error color to match the red Delete labels.
   */
  internal val `lambda$-1318477358`: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.error,
    )
  }

  /**
   * The onSurfaceVariant color and bodyMedium style give the help text a secondary look. Its
   * LazyItemScope receiver means it is composed as an item of a lazy list.
   */
  internal val `lambda$548829408`: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.bouncer_networks_help),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
  }

  // Preview content with sample networks and no-op callbacks.
  internal val `lambda$1989233367`: @Composable () -> Unit = {
    BouncerNetworksContent(
        uiState = BouncerNetworksUiState(
            rootState = IrcClientState.Ready("me", emptySet(), emptyMap()),
            networks = listOf(
                BouncerNetRow(
                    netId = "1",
                    name = "Libera",
                    host = "irc.libera.chat",
                    bouncerState = "connected",
                    childNetworkId = 5,
                ),
                BouncerNetRow(
                    netId = "2",
                    name = "OFTC",
                    host = "irc.oftc.net",
                    bouncerState = "disconnected",
                    childNetworkId = null,
                ),
            ),
            bouncerCapabilities = BouncerServCapabilities(
                commands = setOf(
                    "network create",
                    "network update",
                    "server status",
                ),
                true,
            ),
        ),
        onAddToBouncerClick = {},
        callbacks = BouncerControlCallbacks(),
    )
  }
}
