/*
 * Carries out a gesture menu leaf's action against connections, buffers, drafts and appearance
 * settings, and reports back only the actions that need navigation. dispatch reads the foreground
 * buffer once, then either returns a GestureNavRequest at once or does its work and falls through
 * to null. Chat-list-based actions take a single snapshot of the chat list with first(). The away
 * flag is the only state the dispatcher holds, and it is shared by all calls.
 */
package io.github.renvimex.motd.gesture

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.ForegroundBufferTracker
import io.github.renvimex.motd.service.ReadMarkerSnapshotter
import io.github.renvimex.motd.service.markChatsRead
import io.github.renvimex.motd.ui.chat.AttachmentRequestStore
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** Runs a released leaf's action; what opens a screen comes back as a [GestureNavRequest]. */
@Singleton
class GestureActionDispatcher @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connections: ConnectionManager,
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
    private val drafts: ComposerDraftStore,
    private val attachments: AttachmentRequestStore,
    private val appearance: AppearancePrefs,
    private val foregroundBuffer: ForegroundBufferTracker,
    private val readMarkers: ReadMarkerSnapshotter,
) {
    /**
     * The away flag is kept only in memory, starts off, and is flipped locally on each toggle
     * rather than read back from any server.
     */
    private var away = false

    /**
     * Returns a navigation request for actions that open a screen, and null for actions that act
     * directly.
     */
    suspend fun dispatch(action: GestureAction): GestureNavRequest? {
        // The foreground buffer is read once, so every branch uses the same value; it is null when
        // no chat is in front.
        val current = foregroundBuffer.foregroundBufferId.value
        when (action) {
            // Channel info falls back to the foreground buffer and yields null when neither
            // exists. A query leaf first makes sure a query buffer exists, then opens it. Snippet
            // and mention insertion need a foreground buffer and do nothing without one.
            GestureAction.OpenChatList -> return GestureNavRequest.OpenChatList
            GestureAction.OpenSearch -> return GestureNavRequest.OpenSearch
            is GestureAction.OpenChat -> return GestureNavRequest.OpenChat(action.bufferId)
            is GestureAction.ChannelInfo -> return (action.bufferId ?: current)?.let(GestureNavRequest::OpenChannelInfo)
            is GestureAction.StartQuery -> return GestureNavRequest.OpenChat(connections.ensureQueryBuffer(action.networkId, action.nick))
            is GestureAction.JoinChannel -> connections.joinChannel(action.networkId, action.channel, action.key)
            is GestureAction.InsertSnippet -> current?.let { insert(it, action.text) }
            is GestureAction.InsertMention -> current?.let { insert(it, "${action.nick}: ") }
            // Attach is accepted but does nothing here.
            GestureAction.Attach -> Unit
            // Marks every unread buffer in the current snapshot, server buffers included.
            GestureAction.MarkAllRead -> markChatsRead(buffers.observeChatList().first().filter { it.unreadCount > 0 }.map { it.bufferId }, readMarkers, connections)
            // Picks the first unread chat in chat-list order, skipping the foreground chat and
            // server buffers; the result is null when none is left.
            GestureAction.NextUnread -> return buffers.observeChatList().first().firstOrNull { it.unreadCount > 0 && it.bufferId != current && it.type != BufferType.SERVER }
                ?.let { GestureNavRequest.OpenChat(it.bufferId) }
            is GestureAction.Reconnect -> { connections.disconnect(action.networkId); connections.connect(action.networkId) }
            is GestureAction.Disconnect -> connections.disconnect(action.networkId)
            is GestureAction.ToggleAway -> {
                // The flag flips before anything is sent, so it changes even when no network is
                // Ready.
                away = !away
                // Going away with a blank message uses the default away text; coming back sends a
                // bare "/away".
                val text = if (away) "/away ${action.message.ifBlank { context.getString(R.string.gesture_away_default_message) }}" else "/away"
                // The command is sent through each Ready network's server buffer, which is created
                // if missing.
                networks.observeNetworks().first().filter { connections.connectionStates.value[it.id] is IrcClientState.Ready }
                    .forEach { connections.sendMessage(connections.ensureServerBuffer(it.id), text) }
            }
            // Switches off following the system theme, so the explicit choice takes effect.
            GestureAction.ToggleTheme -> {
                val theme = appearance.config.first().theme
                appearance.setFollowSystem(false)
                // A preset whose name contains "LIGHT", or the Catppuccin Latte preset, switches
                // to DARK; every other preset switches to LIGHT.
                appearance.setTheme(if (theme.name.contains("LIGHT") || theme == ColorThemePreset.CATPPUCCIN_LATTE) ColorThemePreset.DARK else ColorThemePreset.LIGHT)
            }
        }
        return null
    }

    /**
     * Appends to the saved draft with a separating space. For example, "hi" plus "bob: " gives "hi
     * bob: ", while an empty draft or one ending in a space is joined directly. The reply target
     * is saved unchanged.
     */
    private suspend fun insert(bufferId: Long, text: String) {
        val draft = drafts.observe(bufferId).first().text
        drafts.save(bufferId, if (draft.isEmpty() || draft.endsWith(' ')) draft + text else "$draft $text", drafts.replyTo(bufferId))
    }
}
