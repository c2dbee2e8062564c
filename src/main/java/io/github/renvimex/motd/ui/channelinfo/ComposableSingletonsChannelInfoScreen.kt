package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.service.RosterLoadState

/**
 * Holds each shared composable lambda once, as a field, so screens that pass these slots reuse the
 * same instance instead of building a new lambda each time they recompose.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsChannelInfoScreen {
    // ------------------------------------------------------------------
    // Shared composable lambdas
    // ------------------------------------------------------------------

    /** Back arrow shown in the top-bar navigation icon slot. */
    @JvmField
    val backIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.onboarding_back),
            )
        }

    /** "Channel info" title in the top bar. */
    @JvmField
    val titleText: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_title))
        }

    /** "Notifications" row label. */
    @JvmField
    val notificationsLabel: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_notifications))
        }

    /** Edit icon shown on the "change avatar" row. */
    @JvmField
    val avatarEditIcon: @Composable () -> Unit =
        @Composable {
            // The content description is null because the "change avatar" label next to it already
            // names the action. A description here would make screen readers say it twice.
            Icon(Icons.Outlined.Edit, contentDescription = null)
        }

    /** "Change avatar" row label. */
    @JvmField
    val avatarEditLabel: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.avatar_editor_action))
        }

    /** Label of the "Retry" button for loading the members. */
    @JvmField
    val membersRetryLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_members_retry))
        }

    /** Small filled star icon in the primary colour. */
    @JvmField
    val starIcon: @Composable () -> Unit =
        @Composable {
            // Here the description is null, so this star is not read out, and the primary tint is
            // part of how it looks on screen.
            Icon(
                Icons.Filled.Star,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }

    /** Edit icon shown on the "edit topic" row. */
    @JvmField
    val topicEditIcon: @Composable () -> Unit =
        @Composable {
            // Unlike the avatar edit icon, this one has its own content description, because no
            // text label sits beside it on the topic row.
            Icon(
                Icons.Outlined.Edit,
                contentDescription = stringResource(R.string.channelinfo_topic_edit_action),
                modifier = Modifier.size(18.dp),
            )
        }

    /** Placeholder hint text in the topic edit dialog field. */
    @JvmField
    val topicEditHint: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_topic_edit_hint))
        }

    /** "Edit topic" dialog title. */
    @JvmField
    val topicEditTitle: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_topic_edit_title))
        }

    /** Label of the "Cancel" button in the topic edit dialog. */
    @JvmField
    val topicEditCancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.action_cancel))
        }

    /** Label of the "Save" button in the topic edit dialog. */
    @JvmField
    val topicEditSaveLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_topic_edit_save))
        }

    /** Label of the "Cancel" button in the leave-channel confirmation dialog. */
    @JvmField
    val leaveCancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.action_cancel))
        }

    /** Confirm title in the leave-channel dialog. */
    @JvmField
    val leaveConfirmTitle: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_leave_confirm_title))
        }

    /** Label of the "Leave channel" confirmation button in the leave dialog. */
    @JvmField
    val leaveConfirmLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_leave))
        }

    /** Empty state shown when the search query yields no results. */
    @JvmField
    val memberSearchEmpty: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Text(
                stringResource(R.string.channelinfo_member_search_empty),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(24.dp),
            )
        }

    /** Close (clear query) icon in the search field trailing slot. */
    @JvmField
    val memberSearchClearIcon: @Composable () -> Unit =
        @Composable {
            // This icon is the only visible control for clearing the query, so it needs a content
            // description for accessibility.
            Icon(
                Icons.Outlined.Close,
                contentDescription = stringResource(R.string.channelinfo_member_search_clear),
            )
        }

    /** Search icon in the search field leading slot. */
    @JvmField
    val memberSearchIcon: @Composable () -> Unit =
        @Composable {
            // This icon is only decoration for the field, whose hint already tells what it is for,
            // so it has no content description.
            Icon(Icons.Outlined.Search, contentDescription = null)
        }

    /** Placeholder hint text in the member search field. */
    @JvmField
    val memberSearchHint: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.channelinfo_member_search_hint))
        }

    // ------------------------------------------------------------------
    // Full-screen preview
    // ------------------------------------------------------------------

    @JvmField
    val channelInfoPreview: @Composable () -> Unit =
        @Composable {
            // Both channel and members use id 1, so the MemberEntity rows' first argument matches
            // this room's id. The room is joined and not muted, so the preview shows the usual
            // state of an active channel.
            val ch =
                RoomEntity(
                    id = 1L,
                    networkId = 1L,
                    name = "#kotlin",
                    displayName = "#kotlin",
                    type = BufferType.CHANNEL,
                    topic = "Kotlin discussion — be nice",
                    joined = true,
                    muted = false,
                )
            // The members go through sectionMembers before they reach the state, so the preview
            // shows the same grouping by prefix as the real screen. Here the "~", "@" and "+"
            // prefixes stand beside two plain members.
            val members =
                sectionMembers(
                    listOf(
                        MemberEntity(1L, "owner", "~"),
                        MemberEntity(1L, "op", "@"),
                        MemberEntity(1L, "voiced", "+"),
                        MemberEntity(1L, "alice", ""),
                        MemberEntity(1L, "bob", ""),
                    ),
                )
            // memberTotalCount is 5 to match the five members listed, and rosterLoadState is
            // LOADED, so the preview draws the finished member list and not the loading or retry
            // view. Every callback is a no-op because a preview has no view model to act on.
            ChannelInfoContent(
                state =
                    ChannelInfoUiState(
                        channel = ch,
                        members = members,
                        memberTotalCount = 5,
                        rosterLoadState = RosterLoadState.LOADED,
                    ),
                onNavigateBack = {},
                onSetMuted = {},
                onSetPinned = {},
                onLeave = {},
                onMemberQueryChange = {},
            )
        }
}
