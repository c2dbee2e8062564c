/*
 * Holds fixed composable lambdas for the new-conversation sheet as vals of one object. Kotlin
 * initializes an object's vals once, so every caller gets the same lambda instance. Most lambdas
 * draw a single outlined icon or a single string resource. The RowScope lambda pairs a search icon
 * with its label. One lambda builds NewConversationSheetContent around a sample network. The
 * object holds no mutable state, and its members can be used in any order.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole

import kotlin.collections.listOf

/**
 * Suppresses only the "TestFunctionName" inspection for this object; nothing at runtime changes.
 */
@Suppress("TestFunctionName")
internal object NewConversationSheetSingletons {
  /**
   * The RowScope receiver means this can only run inside a row-shaped slot. It places the search
   * icon first, then the browse label 8dp after it.
   */
  internal val `lambda$1744090193`:
      @Composable
      RowScope.() -> Unit =
      {
        Icon(
              imageVector = Icons.Outlined.Search,
              contentDescription = null,
              modifier = Modifier,
        )
        Text(
            text = stringResource(R.string.new_sheet_browse),
            modifier = Modifier.padding(start = 8.dp))
      }

  /**
   * Passing null as contentDescription marks the icon as decorative, so accessibility services
   * skip it. The same holds for every icon in this object.
   */
  internal val `lambda$160310860`:
      @Composable
      () -> Unit =
        {
          Icon(
                imageVector = Icons.Outlined.Forum,
                contentDescription = null,
                modifier = Modifier,
          )
        }

  /**
   * Draws only the channel prefix string; whatever hosts this slot decides where it sits.
   */
  internal val `lambda$-423072037`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_channel_prefix),
              modifier = Modifier,
          )
        }

  /**
   * Draws the nick hint string.
   */
  internal val `lambda$-574716629`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_nick_hint),
              modifier = Modifier,
          )
        }

  /**
   * `lambda$-691034067` and `lambda$-1679148292` draw the same Person icon but are separate
   * instances, so changing one leaves the other as it is.
   */
  internal val `lambda$-691034067`:
      @Composable
      () -> Unit =
        {
          Icon(
                imageVector = Icons.Outlined.Person,
                contentDescription = null,
                modifier = Modifier,
          )
        }

  /**
   * Draws the join-channel label.
   */
  internal val `lambda$892618278`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_join_channel),
              modifier = Modifier,
          )
        }

  /**
   * Draws the message-user label.
   */
  internal val `lambda$-1020082211`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_message_user),
              modifier = Modifier,
          )
        }

  // Preview content: one sample network and no-op callbacks.
  internal val `lambda$1334157025`:
      @Composable
      () -> Unit =
        {
          NewConversationSheetContent(
            networks = listOf(
              NetworkEntity(id = 1L, name = "Libera", role = NetworkRole.DIRECT, host =
                  "irc.libera.chat", port = 6697, nick = "me", username = "me",
                  realname = "Me"),
            ),
            onJoinChannel = { _, _, _ ->
            },
            onStartDm = { _, _ ->
            },
          )
        }

  /**
   * This is the second Person icon, with content identical to `lambda$-691034067`.
   */
  internal val `lambda$-1679148292`:
      @Composable
      () -> Unit =
        {
          Icon(
                imageVector = Icons.Outlined.Person,
                contentDescription = null,
                modifier = Modifier,
          )
        }

  /**
   * Draws the same Forum icon as `lambda$160310860`, as a separate instance.
   */
  internal val `lambda$1763439877`:
      @Composable
      () -> Unit =
        {
          Icon(
                imageVector = Icons.Outlined.Forum,
                contentDescription = null,
                modifier = Modifier,
          )
        }

  /**
   * Draws the Public globe icon.
   */
  internal val `lambda$1948650535`:
      @Composable
      () -> Unit =
        {
          Icon(
                imageVector = Icons.Outlined.Public,
                contentDescription = null,
                modifier = Modifier,
          )
        }

  /**
   * Draws the nick guidance text.
   */
  internal val `lambda$95334910`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_nick_guidance),
              modifier = Modifier,
          )
        }

  /**
   * Draws the channel guidance text.
   */
  internal val `lambda$1741960797`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_channel_guidance),
              modifier = Modifier,
          )
        }

  /**
   * Draws the channel hint text.
   */
  internal val `lambda$-2004721974`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_channel_hint),
              modifier = Modifier,
          )
        }

  /**
   * Shows the no-networks message in bodyMedium style. The 16dp padding comes before testTag, so
   * the tagged node takes in the padded area. UI tests find this message by the
   * "new_conversation_no_networks" tag, so renaming the tag means updating those tests too.
   */
  internal val `lambda$2099421888`:
      @Composable
      () -> Unit =
        {
          Text(
              text = stringResource(R.string.new_sheet_no_networks),
              modifier = Modifier.padding(16.dp).testTag(
                  "new_conversation_no_networks"),
              style = MaterialTheme.typography.bodyMedium,
          )
        }
}
