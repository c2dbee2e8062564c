/*
 * Defines the gesture menu as serializable data: leaf actions, a tree of submenus, leaves and
 * providers, the limits on it, a default tree and JSON reading and writing. Each action and node
 * type is written with a short serial name, which acts as the type discriminator in the stored
 * JSON. validateGestureMenu walks the tree once, and decoding falls back to the default menu
 * instead of failing. FallbackEnumSerializer lets a stored enum name that the code no longer knows
 * still decode.
 */
package io.github.renvimex.motd.gesture

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

/** What a leaf of the gesture menu does when released. */
@Serializable
sealed interface GestureAction {
    /**
     * The serial names below are what stored JSON uses to pick each action type, so renaming one
     * makes older saved menus unreadable.
     */
    @Serializable @SerialName("chat_list") data object OpenChatList : GestureAction
    @Serializable @SerialName("search") data object OpenSearch : GestureAction
    @Serializable @SerialName("chat") data class OpenChat(val bufferId: Long) : GestureAction
    /**
     * A null buffer id means the chat in front when the action runs.
     */
    @Serializable @SerialName("channel_info") data class ChannelInfo(val bufferId: Long? = null) : GestureAction
    @Serializable @SerialName("join") data class JoinChannel(val networkId: Long, val channel: String, val key: String? = null) : GestureAction
    @Serializable @SerialName("query") data class StartQuery(val networkId: Long, val nick: String) : GestureAction
    @Serializable @SerialName("snippet") data class InsertSnippet(val text: String) : GestureAction
    @Serializable @SerialName("mention") data class InsertMention(val nick: String) : GestureAction
    @Serializable @SerialName("attach") data object Attach : GestureAction
    @Serializable @SerialName("mark_all_read") data object MarkAllRead : GestureAction
    @Serializable @SerialName("next_unread") data object NextUnread : GestureAction
    @Serializable @SerialName("reconnect") data class Reconnect(val networkId: Long) : GestureAction
    @Serializable @SerialName("disconnect") data class Disconnect(val networkId: Long) : GestureAction
    /**
     * A blank message means the default away text is used.
     */
    @Serializable @SerialName("away") data class ToggleAway(val message: String = "") : GestureAction
    @Serializable @SerialName("theme") data object ToggleTheme : GestureAction
}

/** The menu tree: submenus open a ring, leaves run an action, providers fill a ring from the app's data. */
@Serializable
sealed interface GestureNode {
    /**
     * Every node has an id that validation expects to be unique across the whole tree, plus a
     * label and an icon name.
     */
    val id: String
    val label: String
    val icon: String

    /**
     * Only submenus open a further ring; a missing children list decodes as empty.
     */
    @Serializable @SerialName("submenu")
    data class Submenu(override val id: String, override val label: String, override val icon: String = "folder", val children: List<GestureNode> = emptyList()) : GestureNode

    @Serializable @SerialName("leaf")
    data class Leaf(override val id: String, override val label: String, override val icon: String, val action: GestureAction) : GestureNode

    @Serializable @SerialName("provider")
    data class Provider(override val id: String, override val label: String, override val icon: String, val kind: GestureProviderKind, val limit: Int = 5) : GestureNode {
        /**
         * The limit is clamped to 1 through MAX_RING_SLICES; for example, 0 becomes 1 and 12
         * becomes 8.
         */
        val clampedLimit: Int get() = limit.coerceIn(1, MAX_RING_SLICES)
    }
}

/**
 * At most 8 entries in one ring and 3 rings of nesting; validation reports anything beyond.
 */
const val MAX_RING_SLICES = 8
const val MAX_MENU_DEPTH = 3

/**
 * The default root holds seven entries, under the eight-slice limit, with one nested "More"
 * submenu.
 */
fun defaultGestureMenu(): GestureNode.Submenu = GestureNode.Submenu(
    "root", "Menu", "menu",
    listOf(
        GestureNode.Leaf("chats", "Chats", "chat", GestureAction.OpenChatList),
        GestureNode.Leaf("search", "Search", "search", GestureAction.OpenSearch),
        GestureNode.Leaf("next_unread", "Next unread", "unread", GestureAction.NextUnread),
        GestureNode.Provider("pinned", "Pinned", "pin", GestureProviderKind.PINNED_CHATS),
        GestureNode.Provider("unread", "Unread", "unread", GestureProviderKind.UNREAD_CHATS),
        GestureNode.Provider("networks", "Networks", "network", GestureProviderKind.NETWORKS),
        GestureNode.Submenu(
            "more", "More", "more",
            listOf(
                GestureNode.Leaf("mark_all_read", "Mark all read", "mark_read", GestureAction.MarkAllRead),
                GestureNode.Leaf("away", "Away", "away", GestureAction.ToggleAway()),
                GestureNode.Leaf("theme", "Theme", "dark_mode", GestureAction.ToggleTheme),
            ),
        ),
    ),
)

/**
 * A missing root decodes as the default menu.
 */
@Serializable
data class GestureMenuConfig(val root: GestureNode.Submenu = defaultGestureMenu())

/** The rule breaks of a menu: rings deeper than [MAX_MENU_DEPTH], ids used twice, blank labels, rings over [MAX_RING_SLICES]. */
fun validateGestureMenu(root: GestureNode.Submenu): List<GestureMenuViolation> {
    // Violations are collected rather than thrown, so one pass reports every problem.
    val out = mutableListOf<GestureMenuViolation>()
    val seen = mutableSetOf<String>()
    // ring is the depth of the node itself, with the root at 0.
    fun walk(node: GestureNode, ring: Int) {
        // The first use of an id is kept, and each later use is reported again; the root's id
        // counts too.
        if (!seen.add(node.id)) out += GestureMenuViolation.DuplicateId(node.id)
        // The root's label is never checked.
        if (ring > 0 && node.label.isBlank()) out += GestureMenuViolation.BlankLabel(node.id)
        // Leaves are exempt from the depth rule.
        if (node is GestureNode.Leaf) return
        // A submenu or provider at ring 3 or deeper is reported with depth ring + 1; for example,
        // root, then "a", then "b", then "c" reports TooDeep("c", 4). Its children are still
        // walked.
        if (ring >= MAX_MENU_DEPTH) out += GestureMenuViolation.TooDeep(node.id, ring + 1)
        // Providers stop here, because their entries are not part of the stored tree.
        if (node !is GestureNode.Submenu) return
        // Overflow is reported, but every child is still walked.
        if (node.children.size > MAX_RING_SLICES) out += GestureMenuViolation.RingOverflow(node.id, node.children.size)
        node.children.forEach { walk(it, ring + 1) }
    }
    walk(root, 0)
    return out
}

/**
 * Unknown keys are ignored, so extra fields in stored JSON do not fail decoding.
 */
private val gestureJson = Json { ignoreUnknownKeys = true }

fun encodeGestureMenu(config: GestureMenuConfig): String = gestureJson.encodeToString(GestureMenuConfig.serializer(), config)

/**
 * Null or unreadable JSON gives the default menu; decoding does not validate the result.
 */
fun decodeGestureMenu(raw: String?): GestureMenuConfig =
    raw?.let { runCatching { gestureJson.decodeFromString(GestureMenuConfig.serializer(), it) }.getOrNull() } ?: GestureMenuConfig()

/** Writes an enum by name and reads an unknown name as [fallback]. */
open class FallbackEnumSerializer<T : Enum<T>>(serialName: String, private val entries: List<T>, private val fallback: T) : KSerializer<T> {
    // Stored as a plain string holding the constant's name.
    override val descriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(value.name)
    // A name matching no entry decodes as fallback instead of throwing.
    override fun deserialize(decoder: Decoder): T = decoder.decodeString().let { name -> entries.firstOrNull { it.name == name } ?: fallback }
}
