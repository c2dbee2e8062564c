/*
 * Supplies fixed composable content for the networks settings screen, held as values of one
 * object. The content covers rows that pair a leading icon with a label for the add-network and
 * scan-invite actions, the headline and supporting text of the empty-network list entry, that
 * entry itself, and a preview with one sample network. The empty entry composes the two text
 * values declared just before it.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole

internal object `ComposableSingletons$NetworksSettingsScreenKt` {
  /**
   * Row content. The null content description leaves the icon out of accessibility output, so only
   * the label is announced, and the 8 dp end padding spaces the icon from the text.
   */
  internal val `lambda$1862600578`: @Composable() (RowScope.() -> Unit) = { ->
    Icon(
      imageVector = Icons.Filled.Add,
      contentDescription = null,
      modifier = Modifier.padding(end = 8.dp)
    )
    Text(text = stringResource(id = R.string.add_network_title))
  }
  /**
   * Same layout as the add action, but with the QR scanner icon and the invite-scan label.
   */
  internal val `lambda$550236238`: @Composable() (RowScope.() -> Unit) = { ->
    Icon(
      imageVector = Icons.Filled.QrCodeScanner,
      contentDescription = null,
      modifier = Modifier.padding(end = 8.dp)
    )
    Text(text = stringResource(id = R.string.invite_scan_title))
  }
  internal val `lambda$_45981068`: @Composable() () -> Unit = { ->
    Text(text = stringResource(id = R.string.settings_networks_empty_title))
  }
  internal val `lambda$1298365687`: @Composable() () -> Unit = { ->
    Text(text = stringResource(id = R.string.settings_networks_empty_message))
  }
  /**
   * The test tag lets UI tests find the empty-state entry; the title and message fill its headline
   * and supporting slots.
   */
  internal val `lambda$1984872598`: @Composable() () -> Unit = { ->
    val modifier = Modifier.testTag("settings_networks_empty")
    ListItem(
      headlineContent = `lambda$_45981068`,
      modifier = modifier,
      supportingContent = `lambda$1298365687`
    )
  }
  /**
   * Preview content with a single sample network.
   */
  internal val `lambda$1366865584`: @Composable() () -> Unit = { ->
    NetworksSettingsContent(
      networks = listOf(
        NetworkEntity(
          id = 1L,
          name = "Libera",
          role = NetworkRole.DIRECT,
          host = "irc.libera.chat",
          port = 6697,
          nick = "me",
          username = "me",
          realname = "Me"
        )
      ),
      onBack = { },
      onSelect = { },
      onAdd = { }
    )
  }
}
