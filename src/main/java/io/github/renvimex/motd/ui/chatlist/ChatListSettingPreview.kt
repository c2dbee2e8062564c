/*
 * Builds small live previews for the chat-list settings from a fixed pair of sample chats: a
 * channel assigned to a sample folder and a private query with no folder. Each preview composes
 * the real chat-list pieces (folder headers, tab strip, rows, mention entry points, swipe
 * background) and keeps its own local state, so toggling an option shows its effect without
 * touching stored chats. SettingSampleChatRow is the shared renderer wherever a preview shows a
 * chat row.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.prefs.ChatListSwipeAction
import io.github.renvimex.motd.data.prefs.FolderDisplayMode
import io.github.renvimex.motd.data.prefs.MentionsPlacement
import io.github.renvimex.motd.ui.components.LocalAutomaticRemoteMedia
import io.github.renvimex.motd.ui.components.LocalBehaviorExample
import io.github.renvimex.motd.ui.components.LocalRemoteAvatars
import io.github.renvimex.motd.ui.components.RemoteAvatarState

/**
 * The channel row carries folderId -1, matching the sample folder, so it is grouped; the query row
 * has no folder and stays ungrouped. Index 0, the channel, is reused by the mentions and swipe
 * examples.
 */
internal val settingSampleChats = listOf(
    ChatListRow(-1L, -1L, "Example", "#garden", BufferType.CHANNEL, false, false, "Welcome to the garden", "Alex", null, 2, 0, folderId = -1L),
    ChatListRow(-2L, -1L, "Example", "Sam", BufferType.QUERY, false, false, "See you soon", "Sam", null, 0, 0),
)

/**
 * Its first argument, -1, equals the folderId of the channel sample, which is what ties that chat
 * to this folder.
 */
private val sampleFolder = ChatFolderEntity(-1L, "Garden", "garden")
/**
 * Evaluates to just the query row, drawn after the folder blocks in inline mode.
 */
private val ungroupedSampleChats = settingSampleChats.filter { it.folderId == null }

@Composable
internal fun FolderLayoutPreview(mode: FolderDisplayMode, includeFolderChats: Boolean) {
    // Keyed on mode, so switching display mode resets the selection to null, the all-chats view.
    var selectedFolderId by rememberSaveable(mode) { mutableStateOf<Long?>(null) }
    // Not keyed, so the expanded state survives mode switches; it starts expanded.
    var expanded by rememberSaveable { mutableStateOf(true) }
    val avatarState = remember { RemoteAvatarState() }
    // Rebuilt on each toggle by copying the sample folder with the new flag; presentation and tabs
    // are keyed on this list, so they recompute too.
    val folders = remember(expanded) { listOf(sampleFolder.copy(expanded = expanded)) }
    val presentation = remember(folders) {
        presentChatFolders(settingSampleChats, folders, emptySet(), emptySet())
    }
    val tabs = remember(folders) {
        presentFolderTabs(settingSampleChats, folders)
    }
    // Only includeFolderChats changes which rows the all-chats view lists; the summary follows
    // from those rows.
    val allRows = remember(includeFolderChats) { folderAllRows(settingSampleChats, includeFolderChats) }
    val summary = remember(allRows) { summarizeFolder(allRows) }
    // Gives the preview its own avatar state and turns off automatic remote media.
    CompositionLocalProvider(
        LocalRemoteAvatars provides avatarState,
        LocalAutomaticRemoteMedia provides false,
    ) {
        Column(modifier = Modifier.testTag("settings_folder_preview")) {
            // Inline mode draws each folder header, its children only while expanded, then the
            // ungrouped rows.
            if (mode == FolderDisplayMode.INLINE) {
                presentation.folders.forEach { folder ->
                    ChatFolderHeader(folder = folder, onToggle = { expanded = !expanded }, null)
                    if (folder.expanded) folder.children.forEach { row -> SettingSampleChatRow(row) }
                }
                ungroupedSampleChats.forEach { row -> SettingSampleChatRow(row) }
            } else {
                // Tab mode lists allRows while no tab is selected; otherwise tabs.single()
                // requires presentFolderTabs to yield exactly one tab, which holds for the single
                // sample folder.
                FolderTabStrip(
                    tabs,
                    summary,
                    true,
                    null,
                    false,
                    0,
                    false,
                    selectedFolderId,
                    { selectedFolderId = it },
                    {},
                    {},
                )
                (if (selectedFolderId == null) allRows else tabs.single().children).forEach { row ->
                    SettingSampleChatRow(row)
                }
            }
        }
    }
}

@Composable
internal fun SettingSampleChatRow(row: ChatListRow, modifier: Modifier = Modifier) {
    // Clicks and long clicks do nothing and no divider is drawn, so the row is display-only.
    ChatListRowItem(row = row, false, onClick = {}, onLongClick = {}, modifier = modifier, showDivider = false)
}

@Composable
internal fun MentionsPlacementExample(placement: MentionsPlacement) {
    // Keyed on placement, so picking another placement closes the example feed.
    var expanded by rememberSaveable(placement) { mutableStateOf(false) }
    // For FOLDER_TAB this yields "mentions_example_folder_tab".
    val baseTag = "mentions_example_${placement.name.lowercase()}"
    LocalBehaviorExample(baseTag) {
        when (placement) {
            MentionsPlacement.FOLDER_TAB -> {
                // Summarises both sample chats; computed once because the samples never change.
                val summary = remember { summarizeFolder(settingSampleChats) }
                // No folder tabs are passed; the ninth argument closes the example feed, the
                // eleventh opens it, and the current expanded flag is passed last.
                FolderTabStrip(
                    emptyList(),
                    summary,
                    true,
                    null,
                    true,
                    1,
                    false,
                    null,
                    { expanded = false },
                    {},
                    { expanded = true },
                    expanded,
                )
                SettingSampleChatRow(settingSampleChats[0])
            }
            MentionsPlacement.CHAT_LIST -> {
                MentionsPinnedRow(unreadCount = 1, false, onOpen = { expanded = !expanded })
                SettingSampleChatRow(settingSampleChats[0])
            }
            MentionsPlacement.DRAWER -> {
                Text(stringResource(R.string.settings_mentions_drawer))
                DrawerActionTile(
                    icon = Icons.Outlined.AlternateEmail,
                    label = stringResource(R.string.mentions_title),
                    contentDescription = stringResource(R.string.mentions_title),
                    onClick = { expanded = !expanded },
                    modifier = Modifier,
                )
            }
        }
        // Shown under whichever entry point was used, once expanded is true.
        if (expanded) Text(stringResource(R.string.settings_mentions_example_feed))
    }
}

@Composable
internal fun ChatListSwipeExample(action: ChatListSwipeAction) {
    // Uses the channel sample for every action.
    val row = settingSampleChats[0]
    LocalBehaviorExample("swipe_example_${action.name.lowercase()}") {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clipToBounds(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The background fills the outer box behind the row, and clipToBounds above hides
            // whatever the offset row pushes outside.
            Box(
                modifier = Modifier.matchParentSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                ChatListSwipeBackground(
                    row = row,
                    action = action,
                    settled = false,
                )
            }
            // Any action except NONE shifts the row 96dp left, revealing the background as if
            // swiped partway; NONE leaves it at rest.
            SettingSampleChatRow(
                row = row,
                modifier = Modifier.offset(x = if (action == ChatListSwipeAction.NONE) 0.dp else (-96).dp),
            )
        }
        // The when covers each action, giving every option its own caption.
        Text(
            stringResource(
                when (action) {
                    ChatListSwipeAction.MARK_READ -> R.string.settings_swipe_example_read
                    ChatListSwipeAction.MUTE -> R.string.settings_swipe_example_mute
                    ChatListSwipeAction.PIN -> R.string.settings_swipe_example_pin
                    ChatListSwipeAction.ARCHIVE -> R.string.settings_swipe_example_archive
                    ChatListSwipeAction.DELETE -> R.string.settings_swipe_example_delete
                    ChatListSwipeAction.NONE -> R.string.settings_swipe_example_none
                },
            ),
        )
        // Deleting also shows the removal message chosen for the row's type, filled with its
        // display name.
        if (action == ChatListSwipeAction.DELETE) {
            Text(
                stringResource(chatRemovalCopy(row.type).message, row.displayName),
            )
        }
    }
}
