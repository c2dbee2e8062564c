/*
 * Builds the radial entries for a provider node as flows that re-emit when their source data
 * changes. Every chat-based kind starts from the chat list without server and archived buffers,
 * then filters and cuts it to the limit. The friends kind also follows the settings, and the
 * networks kind follows the network list and connection states. Each chat entry opens its buffer;
 * each network entry opens a ring of connect and disconnect leaves.
 */
package io.github.renvimex.motd.gesture

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.gesture.radial.RadialEntry
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** Fills a provider's ring from the app's chats and networks. */
@Singleton
class GestureMenuProviders @Inject constructor(
    @ApplicationContext private val context: Context,
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
    private val connections: ConnectionManager,
    private val settings: SettingsRepository,
) {
    /**
     * Entry ids carry the buffer id to stay unique; queries get the "person" icon and every other
     * buffer type gets "chat".
     */
    private fun chat(row: ChatListRow) = RadialEntry("chat-${row.bufferId}", row.displayName, if (row.type == BufferType.QUERY) "person" else "chat", action = GestureAction.OpenChat(row.bufferId))

    /**
     * The limit is applied as given with take; this method does not clamp it.
     */
    fun entries(kind: GestureProviderKind, limit: Int): Flow<List<RadialEntry>> {
        // Server buffers and archived chats never appear in any chat provider.
        val rows = buffers.observeChatList().map { list -> list.filter { it.type != BufferType.SERVER && !it.archived } }
        return when (kind) {
            // Pinned and unread rings keep chat-list order.
            GestureProviderKind.PINNED_CHATS -> rows.map { l -> l.filter { it.pinned }.take(limit).map(::chat) }
            GestureProviderKind.UNREAD_CHATS -> rows.map { l -> l.filter { it.unreadCount > 0 }.take(limit).map(::chat) }
            // Recent DMs are newest first, and a missing time counts as 0.
            GestureProviderKind.RECENT_DMS -> rows.map { l -> l.filter { it.type == BufferType.QUERY }.sortedByDescending { it.lastMessageTime ?: 0 }.take(limit).map(::chat) }
            // Friends are matched case-insensitively against the query's display name, so "Bob" in
            // the settings matches a query named "bob".
            GestureProviderKind.FRIENDS -> combine(rows, settings.settings) { l, s ->
                val friends = s.friends.map { it.lowercase() }.toSet()
                l.filter { it.type == BufferType.QUERY && it.displayName.lowercase() in friends }.take(limit).map(::chat)
            }
            // Only the first limit networks are shown, in the network list's order.
            GestureProviderKind.NETWORKS -> combine(networks.observeNetworks(), connections.connectionStates) { nets, states ->
                nets.take(limit).map { n ->
                    val live = states[n.id].let { it != null && it !is IrcClientState.Disconnected && it !is IrcClientState.Failed }
                    RadialEntry(
                        "network-${n.id}", n.name, "network",
                        listOf(
                            RadialEntry("network-${n.id}-connect", context.getString(R.string.gesture_network_leaf_connect), "power", action = GestureAction.Reconnect(n.id)),
                            RadialEntry("network-${n.id}-disconnect", context.getString(R.string.gesture_network_leaf_disconnect), "power", action = GestureAction.Disconnect(n.id)),
                        ).let { if (live) it else it.take(1) },
                    )
                }
            }
            // An unknown kind yields one empty list.
            GestureProviderKind.UNKNOWN -> flowOf(emptyList())
        }
    }
}
