/*
 * Stacks four ChatListRowItem entries in a Column, covering online, offline and unknown presence,
 * both nickname settings, a selected row and a channel buffer. Each row's time is
 * System.currentTimeMillis() minus a fixed offset, worked out again every time the lambda
 * composes, so the rows always appear recent by the same amounts. All click and long-click
 * callbacks are empty, so tapping a row does nothing.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.service.PresenceState

/**
 * Sample chat list rows covering online, offline and unknown presence
 * as well as a channel row.
 */
internal object `ComposableSingletons$ChatListRowItemKt` {
  /**
   * The Column states Top arrangement, Start alignment and a bare Modifier outright, so rows sit
   * top to bottom in the order written below.
   */
  internal val `lambda$990840463`: @Composable () -> Unit = {
      Column(
          modifier = Modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
      ) {
          // The offset of 120000 ms puts this row two minutes back, and it is the only one of the
          // four marked selected.
          ChatListRowItem(
              row = ChatListRow(
                  1L,
                  1L,
                  "Libera",
                  "alice",
                  BufferType.QUERY,
                  true,
                  false,
                  "I am around",
                  "alice",
                  System.currentTimeMillis() - 120000L,
                  12,
                  2,
              ),
              useNickname = true,
              onClick = {},
              onLongClick = {},
              isSelected = true,
              presence = PresenceState.ONLINE,
          )
          // An offset of 93600000 ms is 26 hours, more than a full day back. This is the only row
          // with useNickname false, and it leaves isSelected at its default.
          ChatListRowItem(
              row = ChatListRow(
                  2L,
                  1L,
                  "Libera",
                  "bob",
                  BufferType.QUERY,
                  false,
                  false,
                  "see you later",
                  "bob",
                  System.currentTimeMillis() - 93600000L,
                  0,
                  0,
              ),
              useNickname = false,
              onClick = {},
              onLongClick = {},
              presence = PresenceState.OFFLINE,
          )
          // This row is 60000 ms (one minute) back and passes UNKNOWN presence.
          ChatListRowItem(
              row = ChatListRow(
                  3L,
                  1L,
                  "Libera",
                  "carol",
                  BufferType.QUERY,
                  false,
                  true,
                  "reconnecting",
                  "carol",
                  System.currentTimeMillis() - 60000L,
                  7,
                  1,
              ),
              useNickname = true,
              onClick = {},
              onLongClick = {},
              presence = PresenceState.UNKNOWN,
          )
          // No presence argument is given, so ChatListRowItem's default applies. At 30000 ms back
          // it is the newest of the four rows.
          ChatListRowItem(
              row = ChatListRow(
                  4L,
                  1L,
                  "Libera",
                  "#motd",
                  BufferType.CHANNEL,
                  false,
                  false,
                  "alice: welcome @bob",
                  "alice",
                  System.currentTimeMillis() - 30000L,
                  3,
                  1,
              ),
              useNickname = true,
              onClick = {},
              onLongClick = {},
          )
      }
  }
}
