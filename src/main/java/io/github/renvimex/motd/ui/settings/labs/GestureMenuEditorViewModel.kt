/*
 * Edits the gesture menu as a flat, depth-first list of rows instead of a tree: a row's children
 * are the deeper rows right after it, so moves, indents and deletes work on blocks found by
 * blockEnd and previousSibling. After each change, annotate rebuilds the tree with rootOf,
 * validates it and sets every row's flags and violations. The view model reads the stored menu
 * once, and save stores the rebuilt tree only when validation finds nothing. toDraft and toAction
 * convert actions to and from their editable form.
 */
package io.github.renvimex.motd.ui.settings.labs

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.gesture.GestureAction
import io.github.renvimex.motd.gesture.GestureMenuConfig
import io.github.renvimex.motd.gesture.GestureMenuViolation
import io.github.renvimex.motd.gesture.GestureNode
import io.github.renvimex.motd.gesture.GesturePrefs
import io.github.renvimex.motd.gesture.GestureProviderKind
import io.github.renvimex.motd.gesture.defaultGestureMenu
import io.github.renvimex.motd.gesture.validateGestureMenu
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One line of the editor: a node (a submenu without its children) at [depth] below the root. */
data class GestureEditorRow(
    val node: GestureNode,
    val depth: Int,
    val canMoveUp: Boolean = false,
    val canMoveDown: Boolean = false,
    val canIndent: Boolean = false,
    val canOutdent: Boolean = false,
    val violations: List<GestureMenuViolation> = emptyList(),
)

/**
 * Every edit and reset sets dirty, which only a successful save clears; refused marks a save
 * stopped by violations, and the next edit clears both it and saved.
 */
data class GestureEditorUiState(
    val loaded: Boolean = false,
    val rows: List<GestureEditorRow> = emptyList(),
    val dirty: Boolean = false,
    val refused: Boolean = false,
    val saved: Boolean = false,
)

/**
 * The parameter lists match the view model's rename, setIcon, move, indent, add, delete, bind,
 * setProvider, reset and save, so those can be passed directly; each default does nothing.
 */
class GestureEditorCallbacks(
    val onRename: (String, String) -> Unit = { _, _ -> },
    val onIcon: (String, String) -> Unit = { _, _ -> },
    val onMove: (String, Boolean) -> Unit = { _, _ -> },
    val onIndent: (String, Boolean) -> Unit = { _, _ -> },
    val onAdd: (String, Int) -> Unit = { _, _ -> },
    val onDelete: (String) -> Unit = {},
    val onBind: (String, GestureAction) -> Unit = { _, _ -> },
    val onProvider: (String, GestureProviderKind, Int) -> Unit = { _, _, _ -> },
    val onReset: () -> Unit = {},
    val onSave: () -> Unit = {},
)

enum class GestureActionFamily(val label: Int) {
    OPEN_CHAT_LIST(R.string.gesture_action_open_chat_list), OPEN_CHAT(R.string.gesture_action_open_chat), OPEN_SEARCH(R.string.gesture_action_open_search),
    CHANNEL_INFO(R.string.gesture_action_channel_info), JOIN_CHANNEL(R.string.gesture_action_join_channel), START_QUERY(R.string.gesture_action_start_query),
    INSERT_SNIPPET(R.string.gesture_action_insert_snippet), INSERT_MENTION(R.string.gesture_action_insert_mention), TOGGLE_AWAY(R.string.gesture_action_toggle_away),
    TOGGLE_THEME(R.string.gesture_action_toggle_theme), MARK_ALL_READ(R.string.gesture_action_mark_all_read), NEXT_UNREAD(R.string.gesture_action_next_unread),
    DISCONNECT(R.string.gesture_action_disconnect), RECONNECT(R.string.gesture_action_reconnect), ATTACH(R.string.gesture_action_attach),
}

/**
 * secondary holds a join key, and a null key becomes empty; toAction turns a blank one back into
 * null, so JoinChannel(1, "#a", null) round-trips unchanged.
 */
fun GestureAction.toDraft(): GestureActionDraft = when (this) {
    GestureAction.OpenChatList -> GestureActionDraft()
    GestureAction.OpenSearch -> GestureActionDraft(GestureActionFamily.OPEN_SEARCH)
    is GestureAction.OpenChat -> GestureActionDraft(GestureActionFamily.OPEN_CHAT, bufferId = bufferId)
    is GestureAction.ChannelInfo -> GestureActionDraft(GestureActionFamily.CHANNEL_INFO, bufferId = bufferId)
    is GestureAction.JoinChannel -> GestureActionDraft(GestureActionFamily.JOIN_CHANNEL, networkId = networkId, text = channel, secondary = key.orEmpty())
    is GestureAction.StartQuery -> GestureActionDraft(GestureActionFamily.START_QUERY, networkId = networkId, text = nick)
    is GestureAction.InsertSnippet -> GestureActionDraft(GestureActionFamily.INSERT_SNIPPET, text = text)
    is GestureAction.InsertMention -> GestureActionDraft(GestureActionFamily.INSERT_MENTION, text = nick)
    GestureAction.Attach -> GestureActionDraft(GestureActionFamily.ATTACH)
    GestureAction.MarkAllRead -> GestureActionDraft(GestureActionFamily.MARK_ALL_READ)
    GestureAction.NextUnread -> GestureActionDraft(GestureActionFamily.NEXT_UNREAD)
    is GestureAction.Reconnect -> GestureActionDraft(GestureActionFamily.RECONNECT, networkId = networkId)
    is GestureAction.Disconnect -> GestureActionDraft(GestureActionFamily.DISCONNECT, networkId = networkId)
    is GestureAction.ToggleAway -> GestureActionDraft(GestureActionFamily.TOGGLE_AWAY, text = message)
    GestureAction.ToggleTheme -> GestureActionDraft(GestureActionFamily.TOGGLE_THEME)
}

/** The action a draft stands for, or null while a field it needs is empty. */
fun GestureActionDraft.toAction(): GestureAction? = when (family) {
    GestureActionFamily.OPEN_CHAT_LIST -> GestureAction.OpenChatList
    GestureActionFamily.OPEN_SEARCH -> GestureAction.OpenSearch
    GestureActionFamily.OPEN_CHAT -> bufferId?.let(GestureAction::OpenChat)
    GestureActionFamily.CHANNEL_INFO -> GestureAction.ChannelInfo(bufferId)
    // Joins, queries and mentions need non-blank text, which is trimmed, so " #a " becomes "#a";
    // joins and queries also need a network id. Snippets only need to be non-empty and keep their
    // spaces, and CHANNEL_INFO and TOGGLE_AWAY never give null.
    GestureActionFamily.JOIN_CHANNEL -> networkId?.takeIf { text.isNotBlank() }?.let { GestureAction.JoinChannel(it, text.trim(), secondary.ifBlank { null }) }
    GestureActionFamily.START_QUERY -> networkId?.takeIf { text.isNotBlank() }?.let { GestureAction.StartQuery(it, text.trim()) }
    GestureActionFamily.INSERT_SNIPPET -> text.takeIf { it.isNotEmpty() }?.let(GestureAction::InsertSnippet)
    GestureActionFamily.INSERT_MENTION -> text.takeIf { it.isNotBlank() }?.let { GestureAction.InsertMention(it.trim()) }
    GestureActionFamily.TOGGLE_AWAY -> GestureAction.ToggleAway(text)
    GestureActionFamily.TOGGLE_THEME -> GestureAction.ToggleTheme
    GestureActionFamily.MARK_ALL_READ -> GestureAction.MarkAllRead
    GestureActionFamily.NEXT_UNREAD -> GestureAction.NextUnread
    GestureActionFamily.DISCONNECT -> networkId?.let(GestureAction::Disconnect)
    GestureActionFamily.RECONNECT -> networkId?.let(GestureAction::Reconnect)
    GestureActionFamily.ATTACH -> GestureAction.Attach
}

/**
 * Rows carry submenus without their children; rootOf rebuilds the children from row order.
 */
private fun GestureNode.bare(): GestureNode = if (this is GestureNode.Submenu) copy(children = emptyList()) else this

/**
 * The root itself is not a row: root[A, S[B, C], D] gives A0, S0, B1, C1, D0.
 */
private fun flatten(node: GestureNode.Submenu, depth: Int): List<GestureEditorRow> =
    node.children.flatMap { listOf(GestureEditorRow(it.bare(), depth)) + if (it is GestureNode.Submenu) flatten(it, depth + 1) else emptyList() }

/** Builds the tree back from rows: a row's parent is the nearest submenu row above it one level up. */
internal fun rootOf(rows: List<GestureEditorRow>, root: GestureNode.Submenu): GestureNode.Submenu {
    // One cursor is shared by every nested call, so each row is consumed once, in order.
    var i = 0
    fun level(depth: Int): List<GestureNode> {
        val out = mutableListOf<GestureNode>()
        // A level takes rows at least this deep and stops at a shallower one: for A0, S0, B1, C1,
        // D0, level(0) takes A and S, S's level(1) takes B and C and stops at D, and level(0) then
        // takes D.
        while (i < rows.size && rows[i].depth >= depth) {
            val node = rows[i++].node
            out += if (node is GestureNode.Submenu) node.copy(children = level(depth + 1)) else node
        }
        return out
    }
    return root.copy(children = level(0))
}

/**
 * For A0, S0, B1, C1, D0, blockEnd of S (index 1) is 4 and blockEnd of A is 1.
 */
private fun blockEnd(rows: List<GestureEditorRow>, i: Int): Int {
    var j = i + 1
    while (j < rows.size && rows[j].depth > rows[i].depth) j++
    return j
}

/**
 * Skips deeper rows; the first row that is not deeper is a sibling when it has equal depth,
 * otherwise it is the parent and the result is null. In A0, S0, B1, C1, D0, D's previous sibling
 * is S, and B has none.
 */
private fun previousSibling(rows: List<GestureEditorRow>, i: Int): Int? {
    var k = i - 1
    while (k >= 0 && rows[k].depth > rows[i].depth) k--
    return k.takeIf { it >= 0 && rows[it].depth == rows[i].depth }
}

/** The rows of [savedRoot] with their move and indent flags and the violations that name them. */
fun gestureEditorRows(savedRoot: GestureNode.Submenu): List<GestureEditorRow> = annotate(flatten(savedRoot, 0), savedRoot)

/**
 * canIndent needs a previous sibling that is a submenu, since indent moves the row into it; a
 * violation whose id matches no row shows on no row.
 */
private fun annotate(rows: List<GestureEditorRow>, root: GestureNode.Submenu): List<GestureEditorRow> {
    val violations = validateGestureMenu(rootOf(rows, root)).groupBy { it.nodeId }
    return rows.mapIndexed { i, row ->
        val previous = previousSibling(rows, i)
        val end = blockEnd(rows, i)
        row.copy(
            canMoveUp = previous != null, canMoveDown = end < rows.size && rows[end].depth == row.depth,
            canIndent = previous != null && rows[previous].node is GestureNode.Submenu, canOutdent = row.depth > 0,
            violations = violations[row.node.id].orEmpty(),
        )
    }
}

@HiltViewModel
class GestureMenuEditorViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: GesturePrefs,
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
) : ViewModel() {
    private var root: GestureNode.Submenu = defaultGestureMenu()
    private val _state = MutableStateFlow(GestureEditorUiState())
    val state: StateFlow<GestureEditorUiState> = _state
    /**
     * Server buffers are left out; the list stays live for 5 s after the last collector leaves and
     * is empty until the repository emits.
     */
    val chats: StateFlow<List<ChatListRow>> = buffers.observeChatList().map { l -> l.filter { it.type != BufferType.SERVER } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val networkChoices: StateFlow<List<NetworkEntity>> = networks.observeNetworks().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * first() reads the stored menu once, so later changes to it don't reach an open editor.
     */
    init {
        viewModelScope.launch {
            root = prefs.menu.first().root
            _state.value = GestureEditorUiState(true, gestureEditorRows(root))
        }
    }

    /**
     * transform works on a copy, and annotating afterwards fits the flags and violations to the
     * new layout. Every call sets dirty, even when transform changes nothing.
     */
    private fun edit(transform: (MutableList<GestureEditorRow>) -> Unit) = _state.update {
        val rows = it.rows.map { r -> r.copy(violations = emptyList()) }.toMutableList().also(transform)
        it.copy(rows = annotate(rows, root), dirty = true, refused = false, saved = false)
    }

    private fun replace(id: String, change: (GestureNode) -> GestureNode) = edit { rows ->
        rows.indexOfFirst { it.node.id == id }.takeIf { it >= 0 }?.let { rows[it] = rows[it].copy(node = change(rows[it].node)) }
    }

    /**
     * Gives -1 when no row has the id; move, indent, add and delete index with it directly, so
     * they expect the id of a row on screen.
     */
    private fun indexOf(rows: List<GestureEditorRow>, id: String) = rows.indexOfFirst { it.node.id == id }

    /**
     * Each GestureNode kind has its own copy, so each kind is spelled out.
     */
    fun rename(id: String, label: String) = replace(id) {
        when (it) { is GestureNode.Submenu -> it.copy(label = label); is GestureNode.Leaf -> it.copy(label = label); is GestureNode.Provider -> it.copy(label = label) }
    }

    fun setIcon(id: String, icon: String) = replace(id) {
        when (it) { is GestureNode.Submenu -> it.copy(icon = icon); is GestureNode.Leaf -> it.copy(icon = icon); is GestureNode.Provider -> it.copy(icon = icon) }
    }

    fun bind(id: String, action: GestureAction) = replace(id) { (it as? GestureNode.Leaf)?.copy(action = action) ?: it }

    fun setProvider(id: String, kind: GestureProviderKind, limit: Int) = replace(id) { (it as? GestureNode.Provider)?.copy(kind = kind, limit = limit) ?: it }

    fun move(id: String, down: Boolean) = edit { rows ->
        val i = indexOf(rows, id)
        // down pairs the row with the block after it, and up pairs the previous sibling with the
        // row, so first always starts the upper block.
        val (first, second) = if (down) i to blockEnd(rows, i) else (previousSibling(rows, i) ?: return@edit) to i
        if (second >= rows.size || rows[second].depth != rows[first].depth) return@edit
        // Copies are needed because the sublist views are invalid once the range is cleared.
        // Moving S down in A0, S0, B1, C1, D0 gives A, D, S, B, C.
        val a = rows.subList(first, second).toList()
        val b = rows.subList(second, blockEnd(rows, second)).toList()
        rows.subList(first, first + a.size + b.size).clear()
        rows.addAll(first, b + a)
    }

    fun indent(id: String, inward: Boolean) = edit { rows ->
        val i = indexOf(rows, id)
        val block = rows.subList(i, blockEnd(rows, i)).toList()
        if (inward) {
            // The block stays in place one level deeper and becomes the last child of the submenu
            // above: indenting D in A0, S0, B1, D0 gives S[B, D].
            if (previousSibling(rows, i)?.let { rows[it].node is GestureNode.Submenu } != true) return@edit
            block.forEachIndexed { k, r -> rows[i + k] = r.copy(depth = r.depth + 1) }
        } else if (block[0].depth > 0) {
            // The block is lifted out and put back after the later siblings and their descendants,
            // right after its former parent: outdenting B in A0, S0, B1, C1, D0 gives A, S, C, B,
            // D.
            rows.subList(i, i + block.size).clear()
            var at = i
            while (at < rows.size && rows[at].depth >= block[0].depth) at++
            rows.addAll(at, block.map { it.copy(depth = it.depth - 1) })
        }
    }

    /**
     * kind 0 adds a leaf, 1 a submenu, and anything else a provider; after a submenu the new node
     * becomes its last child, after any other row its next sibling.
     */
    fun add(afterId: String, kind: Int) = edit { rows ->
        val node = newNode(kind)
        val i = indexOf(rows, afterId)
        val row = rows[i]
        if (row.node is GestureNode.Submenu) rows.add(blockEnd(rows, i), GestureEditorRow(node, row.depth + 1))
        else rows.add(i + 1, GestureEditorRow(node, row.depth))
    }

    private fun newNode(kind: Int): GestureNode {
        // The id is "n-" plus the first 8 characters of a random UUID.
        val id = "n-" + UUID.randomUUID().toString().take(8)
        return when (kind) {
            0 -> GestureNode.Leaf(id, context.getString(R.string.gesture_editor_new_leaf), "bolt", GestureAction.OpenChatList)
            1 -> GestureNode.Submenu(id, context.getString(R.string.gesture_editor_new_submenu))
            else -> GestureNode.Provider(id, context.getString(R.string.gesture_editor_new_provider), "unread", GestureProviderKind.UNREAD_CHATS)
        }
    }

    fun delete(id: String) = edit { rows -> indexOf(rows, id).let { rows.subList(it, blockEnd(rows, it)).clear() } }

    /**
     * Only the rows change; root stays the loaded one, and nothing is stored until save.
     */
    fun reset() = _state.update { GestureEditorUiState(true, gestureEditorRows(defaultGestureMenu()), dirty = true) }

    /** Stores the menu unless it breaks a rule; a refused menu stays on screen with its violations. */
    fun save() {
        val menu = rootOf(_state.value.rows, root)
        if (validateGestureMenu(menu).isNotEmpty()) {
            // Re-annotating puts the violations on their rows; nothing is stored and dirty stays
            // set.
            _state.update { it.copy(rows = annotate(it.rows, root), refused = true) }
            return
        }
        viewModelScope.launch {
            prefs.setMenu(GestureMenuConfig(menu))
            // The flags change only after setMenu returns.
            _state.update { it.copy(dirty = false, refused = false, saved = true) }
        }
    }
}
