/*
 * Bundles the chat rows, invitation events and folders into one Triple in that order, holding the
 * same list references without filtering or changing them.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.InvitationEventRow

fun chatListData(
    rows: List<ChatListRow>,
    invitations: List<InvitationEventRow>,
    folders: List<ChatFolderEntity>,
): Triple<List<ChatListRow>, List<InvitationEventRow>, List<ChatFolderEntity>> = Triple(rows, invitations, folders)
