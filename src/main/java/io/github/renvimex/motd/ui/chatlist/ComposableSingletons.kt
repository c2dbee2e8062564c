/*
 * Holds the chat list's fixed pieces of composable UI as lambdas that are built once and kept as
 * fields of one object, so every screen that uses them gets the same instance. Each lambda only
 * reads a string or drawable resource and draws an Icon, a Text, an EmptyState or a spinner. It
 * takes no parameters and keeps no state between calls. Some fields are typed with a scope
 * receiver so they fit Compose slots that expect that scope. The two previews feed ChatListContent
 * a hand-built ChatListState and no-op callbacks, so the screen can render without a database or
 * an IRC connection.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.DynamicFeed
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.ui.components.EmptyState
import io.github.renvimex.motd.ui.components.HistorySyncSpinner

/**
 * Because each field holds one lambda instance, Compose can skip recomposing a slot that gets the
 * same instance again, as long as the resources it reads are unchanged.
 */
internal object ChatListScreenSingletons {

    @JvmField
    internal val markReadIcon =
        @Composable {
            Icon(
                Icons.Outlined.DoneAll,
                contentDescription = stringResource(id = R.string.chatlist_mark_read),
            )
        }

    @JvmField
    internal val removeIcon =
        @Composable {
            Icon(
                Icons.Outlined.Delete,
                contentDescription = stringResource(id = R.string.chatlist_remove),
            )
        }

    /**
     * The labelled description lets screen readers announce the overflow button; the icon by
     * itself carries no text.
     */
    @JvmField
    internal val moreActionsIcon =
        @Composable {
            Icon(
                Icons.Filled.MoreVert,
                contentDescription = stringResource(id = R.string.chatlist_more_actions),
            )
        }

    @JvmField
    internal val addToFoldersText =
        @Composable {
            Text(stringResource(R.string.folders_add_to))
        }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     * The same holds for every other icon here that passes null.
     */
    @JvmField
    internal val forumIcon =
        @Composable {
            Icon(Icons.Outlined.Forum, null)
        }

    @JvmField
    internal val pinIcon =
        @Composable {
            Icon(Icons.Filled.PushPin, null)
        }

    @JvmField
    internal val searchIcon =
        @Composable {
            Icon(
                Icons.Outlined.Search,
                contentDescription = stringResource(R.string.chatlist_search),
            )
        }

    /**
     * Draws the same icon with the same description as moreActionsIcon, but it is a separate
     * instance, so the two slots never share one lambda.
     */
    @JvmField
    internal val moreActionsMenuIcon =
        @Composable {
            Icon(
                Icons.Filled.MoreVert,
                contentDescription = stringResource(R.string.chatlist_more_actions),
            )
        }

    @JvmField
    internal val manageFoldersText =
        @Composable {
            Text(stringResource(R.string.folders_manage))
        }

    @JvmField
    internal val folderOpenIcon =
        @Composable {
            Icon(Icons.Outlined.FolderOpen, null)
        }

    @JvmField
    internal val feedText =
        @Composable {
            Text(stringResource(R.string.chatlist_feed))
        }

    @JvmField
    internal val dynamicFeedIcon =
        @Composable {
            Icon(Icons.Outlined.DynamicFeed, null)
        }

    @JvmField
    internal val settingsText =
        @Composable {
            Text(stringResource(R.string.chatlist_settings))
        }

    @JvmField
    internal val settingsIcon =
        @Composable {
            Icon(Icons.Outlined.Settings, null)
        }

    @JvmField
    internal val newConversationIcon =
        @Composable {
            Icon(
                Icons.Filled.Add,
                contentDescription = stringResource(R.string.chatlist_new_conversation),
            )
        }

    /**
     * The RowScope receiver lets this text be passed straight to slots whose content runs in a
     * RowScope, such as the content of a Material button.
     */
    @JvmField
    internal val markAllReadConfirmText:
        @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.mark_all_read_confirm))
        }

    /**
     * Uses the platform's android.R.string.cancel rather than the app's own
     * R.string.action_cancel, which actionCancelText and actionCancelSecondText use, so the
     * wording can differ between dialogs.
     */
    @JvmField
    internal val cancelText:
        @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(android.R.string.cancel))
        }

    @JvmField
    internal val scopeClearIcon =
        @Composable {
            Icon(
                Icons.Filled.Close,
                contentDescription = stringResource(R.string.chatlist_scope_clear),
            )
        }

    /**
     * Set to 20.dp because the material3 Icon defaults to 24.dp. This gives a slightly smaller
     * forum glyph than forumIcon.
     */
    @JvmField
    internal val forumIconSized =
        @Composable {
            Icon(
                Icons.Outlined.Forum,
                null,
                modifier = Modifier.size(20.dp),
            )
        }

    /**
     * Loads a drawable resource instead of a vector from Icons. The 24 by 18 dp box is not square,
     * so it keeps the wider shape of that drawable rather than the square box Icon defaults to.
     */
    @JvmField
    internal val discordIcon =
        @Composable {
            Icon(
                painter = painterResource(R.drawable.ic_discord),
                contentDescription = null,
                modifier = Modifier.width(24.dp).height(18.dp),
            )
        }

    /**
     * The LazyItemScope receiver lets this be used directly as the content of a lazy list item.
     * The third argument goes to EmptyState by position as null.
     */
    @JvmField
    internal val invitationsEmptyState: @Composable LazyItemScope.() -> Unit =
        {
            EmptyState(
                icon = Icons.Outlined.Mail,
                title = stringResource(R.string.chatlist_invitations_empty),
                null,
            )
        }

    @JvmField
    internal val invitationIgnoreText: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.chatlist_invitation_ignore))
        }

    /**
     * The AnimatedVisibilityScope receiver lets this be the content of AnimatedVisibility, so the
     * spinner can fade in and out beside the title. The test tag gives UI tests a stable handle to
     * check that the connecting state is shown.
     */
    @JvmField
    internal val connectingSpinner: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            HistorySyncSpinner(
                contentDescription = stringResource(R.string.chatlist_title_connecting),
                modifier = Modifier.padding(start = 8.dp).testTag("chatlist_title_connecting"),
            )
        }

    @JvmField
    internal val actionCancelText: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.action_cancel))
        }

    /**
     * Colours the label with the theme's error colour so a destructive remove stands out from its
     * neutral cancel button.
     */
    @JvmField
    internal val removeDangerText: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.chatlist_remove), color = MaterialTheme.colorScheme.error)
        }

    /**
     * Has the same text as actionCancelText, but is a separate instance for a second dialog's
     * cancel button.
     */
    @JvmField
    internal val actionCancelSecondText: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.action_cancel))
        }

    /**
     * The three rows cover distinct list states: an unread channel with a mention, a pinned
     * channel with nothing unread, and a direct query with unread messages.
     */
    @JvmField
    internal val chatListPreview: @Composable () -> Unit =
        @Composable {
            // The callbacks are empty lambdas that match each parameter's arity, for example two
            // ignored arguments for onSetPinned and three for onJoinChannel. Taps in the preview
            // therefore do nothing.
            ChatListContent(
                state = ChatListState(
                    rows = listOf(
                        ChatListRow(
                            bufferId = 1L,
                            networkId = 1L,
                            networkName = "Libera",
                            displayName = "#kotlin",
                            type = BufferType.CHANNEL,
                            muted = false,
                            pinned = false,
                            lastMessageText = "check out the new coroutines API",
                            lastMessageSender = "alice",
                            lastMessageTime = System.currentTimeMillis() - 60_000,
                            unreadCount = 5,
                            mentionCount = 1,
                        ),
                        ChatListRow(
                            bufferId = 2L,
                            networkId = 1L,
                            networkName = "Libera",
                            displayName = "#libera",
                            type = BufferType.CHANNEL,
                            muted = false,
                            pinned = true,
                            lastMessageText = "welcome!",
                            lastMessageSender = "bob",
                            lastMessageTime = System.currentTimeMillis() - 3_600_000,
                            unreadCount = 0,
                            mentionCount = 0,
                        ),
                        ChatListRow(
                            bufferId = 3L,
                            networkId = 1L,
                            networkName = "Libera",
                            displayName = "carol",
                            type = BufferType.QUERY,
                            muted = false,
                            pinned = false,
                            lastMessageText = "ping me when you're around",
                            lastMessageSender = "carol",
                            lastMessageTime = System.currentTimeMillis() - 86_400_000,
                            unreadCount = 2,
                            mentionCount = 0,
                        ),
                    ),
                    stateByNetworkId = mapOf(1L to IrcClientState.Connecting),
                    networks = listOf(
                        NetworkEntity(
                            id = 1L,
                            name = "Libera",
                            role = NetworkRole.DIRECT,
                            host = "irc.libera.chat",
                            port = 6697,
                            username = "me",
                            nick = "me",
                            realname = "Me",
                        ),
                    ),
                    isLoading = false,
                ),
                onOpenBuffer = {},
                onNewConversation = {},
                onOpenSettings = {},
                onSetPinned = { _, _ -> },
                onSetMuted = { _, _ -> },
                onJoinChannel = { _, _, _ -> },
                onOpenQuery = { _, _ -> },
            )
        }

    /**
     * Has no rows and omits stateByNetworkId, so that field takes ChatListState's default value.
     * With isLoading false, the preview shows the empty list instead of a loading state.
     */
    @JvmField
    internal val emptyChatListPreview: @Composable () -> Unit =
        @Composable {
            ChatListContent(
                state = ChatListState(
                    rows = emptyList(),
                    networks = listOf(
                        NetworkEntity(
                            id = 1L,
                            name = "Libera",
                            role = NetworkRole.DIRECT,
                            host = "irc.libera.chat",
                            port = 6697,
                            username = "me",
                            nick = "me",
                            realname = "Me",
                        ),
                    ),
                    isLoading = false,
                ),
                onOpenBuffer = {},
                onNewConversation = {},
                onOpenSettings = {},
                onSetPinned = { _, _ -> },
                onSetMuted = { _, _ -> },
                onJoinChannel = { _, _, _ -> },
                onOpenQuery = { _, _ -> },
            )
        }
}
