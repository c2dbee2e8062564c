/*
 * Translates between channel text and the Agentwire model without holding state. It parses a topic
 * into an AgentwireChannel, decodes the bridge's prefixed JSON lines into AgentwireEvent values,
 * and encodes the app's commands as prefixed JSON. The other functions shape that model for
 * display: they fold consecutive tool items into runs, count tool outcomes per kind, group listed
 * sessions by workspace and build the sessions drawer from UI state. Any line that fails to decode
 * returns null, which callers take as a plain agent message.
 */
package io.github.renvimex.motd.agentwire

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json

/**
 * The channel's side of Agentwire v1. The topic declares the channel:
 * `agentwire:v1;account=<owner>;agent=<bot>;backend=<engine> | Title`. The bridge (the `agent` nick) posts its events as
 * `agentwire:v1 {json}` lines (`kind`, `sid`, `tid`, `rid`, `id`, `text`, ...); its other lines are agent messages. The app
 * sends prompts as plain lines and its commands as `agentwire:v1 {"op": ...}` lines.
 */
data class AgentwireChannel(val account: String?, val agent: String, val backend: String?, val title: String?)

const val AGENTWIRE_PREFIX = "agentwire:v1"

fun parseAgentwireTopic(topic: String?): AgentwireChannel? {
    val t = topic?.trim() ?: return null
    if (!t.startsWith(AGENTWIRE_PREFIX)) return null
    // Worked example: "agentwire:v1;account=me;agent=bot | Fixes" gives the head
    // "agentwire:v1;account=me;agent=bot", the fields account=me and agent=bot, and the title
    // "Fixes". Without " | ", the whole topic is the head and the title is null.
    val head = t.substringBefore(" | ").trim()
    // The first segment is dropped. Segments without '=' are skipped, a value keeps any later '=',
    // and a repeated key keeps its last value.
    val fields = head.split(';').drop(1).mapNotNull { f -> f.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() } }.toMap()
    // startsWith alone would accept "agentwire:v10;agent=x"; this check requires the first segment
    // to be exactly the prefix.
    if (head.split(';').first() != AGENTWIRE_PREFIX) return null
    // An absent or empty agent rejects the whole topic, while account and backend may stay null.
    val agent = fields["agent"]?.takeIf { it.isNotEmpty() } ?: return null
    return AgentwireChannel(fields["account"], agent, fields["backend"], t.substringAfter(" | ", "").trim().ifEmpty { null })
}

data class AgentwireTimelineItem(
    val id: String,
    val kind: String,
    val sid: String? = null,
    val tid: String? = null,
    val text: String = "",
    val title: String? = null,
    val at: Long = 0,
    val payload: String? = null,
)

/**
 * A null sid prints as "null", so an item without a session gets the key "null:<id>".
 */
fun timelineKey(item: AgentwireTimelineItem): String = "${item.sid}:${item.id}"

data class AgentwireActivity(val running: Int, val completed: Int, val failed: Int)

/**
 * Items are counted by kind without pairing a start with its end. A tool that has both a
 * tool.started item and a tool.completed item adds one to running and one to completed.
 */
fun agentwireToolActivity(tools: List<AgentwireTimelineItem>): AgentwireActivity =
    AgentwireActivity(tools.count { it.kind == "tool.started" }, tools.count { it.kind == "tool.completed" }, tools.count { it.kind == "tool.failed" })

val AgentwireTimelineItem.isTool: Boolean get() = kind.startsWith("tool.")

/** Consecutive tool items fold into one run; a lone tool stays a Tool row. */
fun agentwireDisplayRows(items: List<AgentwireTimelineItem>): List<AgentwireDisplayRow> {
    // Example: the kinds message, tool.started, tool.completed, message, tool.failed give Card,
    // ToolRun of two, Card, Tool.
    val rows = mutableListOf<AgentwireDisplayRow>()
    var run = mutableListOf<AgentwireTimelineItem>()
    fun flush() {
        if (run.size == 1) rows += AgentwireDisplayRow.Tool(run[0]) else if (run.size > 1) rows += AgentwireDisplayRow.ToolRun(run)
        // A fresh list is used instead of clear() because the ToolRun just added holds this list,
        // and clearing it would empty that row.
        run = mutableListOf()
    }
    items.forEach { if (it.isTool) run += it else { flush(); rows += AgentwireDisplayRow.Card(it) } }
    // Emits any trailing tools that no card followed.
    flush()
    return rows
}

data class AgentwireQuestion(val text: String, val options: List<String>)

/** An approval (no questions) or questions from the bridge; a null [sid] is for any session. */
data class AgentwireRequest(val rid: String, val sid: String?, val text: String, val questions: List<AgentwireQuestion> = emptyList())

/** An action sent to the bridge, with the status it reported. */
data class AgentwireActionReceipt(val id: String, val action: String, val rid: String?, val status: String?)

data class AgentwireLogEntry(val id: String, val at: Long, val payload: String)

/** One decoded line of the bridge. */
sealed interface AgentwireEvent {
    data class Item(val item: AgentwireTimelineItem) : AgentwireEvent
    data class Request(val request: AgentwireRequest) : AgentwireEvent
    data class Resolved(val rid: String) : AgentwireEvent
    data class Status(val status: AgentwireSessionStatus) : AgentwireEvent
    data class Actions(val actions: Set<String>) : AgentwireEvent
    data class Sessions(val sessions: List<AgentwireListItem>) : AgentwireEvent
    data class ActionResult(val rid: String, val status: String) : AgentwireEvent
    data class Catalog(val models: List<String>, val efforts: List<String>) : AgentwireEvent
}

/** A session the bridge lists, under its workspace. */
data class AgentwireListItem(val id: String, val title: String?, val workspace: String, val archived: Boolean)

/** A workspace folder of the session browser, [depth] levels below the root. */
data class AgentwireWorkspaceRow(val path: String, val depth: Int, val sessions: List<AgentwireListItem>)

/** Sessions grouped by workspace path, each path under its parent folders. */
fun agentwireWorkspaceRows(sessions: List<AgentwireListItem>, query: String = ""): List<AgentwireWorkspaceRow> =
    sessions.filter { query.isBlank() || listOf(it.id, it.title.orEmpty(), it.workspace).any { f -> f.contains(query, ignoreCase = true) } }
        .groupBy { it.workspace }.toSortedMap()
        .map { (path, items) -> AgentwireWorkspaceRow(path, path.trim('/').count { it == '/' }, items) }

data class AgentwireDrawerRow(val sid: String, val title: String, val section: AgentwireDrawerSection, val status: AgentwireDrawerStatus)

/**
 * Sids are gathered from known statuses, then unarchived listed sessions, then the active sid.
 * distinct keeps the first occurrence, so each sid appears once. An archived session still appears
 * when it has a status or is active. A title falls back to the sid. A session is BLOCKED when any
 * pending request names it, which takes precedence over WORKING.
 */
fun agentwireDrawerRows(state: AgentwireUiState): List<AgentwireDrawerRow> {
    val titles = state.sessions.associate { it.id to (it.title ?: it.id) }
    val blocked = state.requests.mapNotNull { it.sid }.toSet()
    /**
     * sortedBy is stable, so rows keep this gathering order within each section, and the sections
     * follow AgentwireDrawerSection's declaration order.
     */
    return (state.sessionStatuses.keys + state.sessions.filterNot { it.archived }.map { it.id } + listOfNotNull(state.activeSid)).distinct().map { sid ->
        val status = state.sessionStatuses[sid]
        AgentwireDrawerRow(
            sid, titles[sid] ?: sid,
            when { sid == state.activeSid -> AgentwireDrawerSection.BOUND; status?.busy == true -> AgentwireDrawerSection.LIVE; else -> AgentwireDrawerSection.RECENT },
            when { sid in blocked -> AgentwireDrawerStatus.BLOCKED; status?.busy == true -> AgentwireDrawerStatus.WORKING; else -> AgentwireDrawerStatus.IDLE },
        )
    }.sortedBy { it.section }
}

/**
 * Returns null when the field is missing, is not a primitive, or is JSON null; a number or boolean
 * comes back as its text.
 */
private fun JsonObject.str(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

/**
 * A missing or non-array field gives an empty list, and non-primitive elements are dropped.
 */
private fun JsonObject.strings(name: String): List<String> = (this[name] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }

/** Decodes a line the agent nick posted at [at]; null for a line that is no Agentwire event (a plain message). */
fun parseAgentwireLine(text: String, at: Long, fallbackId: String): AgentwireEvent? {
    // The prefix must be followed by exactly one space and an opening brace; anything else is a
    // plain message.
    if (!text.startsWith("$AGENTWIRE_PREFIX {")) return null
    // The prefix and its space are skipped. Invalid JSON or a non-object is caught here and
    // treated as a plain message.
    val json = runCatching { Json.parseToJsonElement(text.substring(AGENTWIRE_PREFIX.length + 1)).jsonObject }.getOrNull() ?: return null
    val kind = json.str("kind") ?: return null
    // sid is optional for every kind except status, which rejects the line without one.
    val sid = json.str("sid")
    // A `return null` inside a branch leaves the whole function, so a request or resolution
    // without rid, or an action result without aid, decodes as a plain message. A session entry
    // without sid is dropped on its own, and its workspace defaults to "/". busy defaults to
    // false, while tui stays null when absent. Unknown kinds become timeline items whose id falls
    // back to fallbackId and whose payload is the re-serialized JSON. Example: `agentwire:v1
    // {"kind":"request.resolved","rid":"r1"}` gives Resolved("r1").
    return when (kind) {
        "request" -> AgentwireEvent.Request(
            AgentwireRequest(
                json.str("rid") ?: return null, sid, json.str("text").orEmpty(),
                (json["questions"] as? JsonArray).orEmpty().mapNotNull { q ->
                    (q as? JsonObject)?.let { o -> AgentwireQuestion(o.str("text").orEmpty(), (o["options"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }) }
                },
            ),
        )
        "request.resolved" -> AgentwireEvent.Resolved(json.str("rid") ?: return null)
        "status" -> AgentwireEvent.Status(
            AgentwireSessionStatus(
                sid ?: return null, (json["busy"] as? JsonPrimitive)?.booleanOrNull ?: false,
                json.strings("flags"), json.str("cwd"),
                (json["tui"] as? JsonPrimitive)?.booleanOrNull, at,
            ),
        )
        "sessions" -> AgentwireEvent.Sessions(
            (json["sessions"] as? JsonArray).orEmpty().mapNotNull { e ->
                (e as? JsonObject)?.let { o -> AgentwireListItem(o.str("sid") ?: return@mapNotNull null, o.str("title"), o.str("workspace") ?: "/", (o["archived"] as? JsonPrimitive)?.booleanOrNull ?: false) }
            },
        )
        "action.result" -> AgentwireEvent.ActionResult(json.str("aid") ?: return null, json.str("status").orEmpty())
        "catalog" -> AgentwireEvent.Catalog(json.strings("models"), json.strings("efforts"))
        "actions" -> AgentwireEvent.Actions(json.strings("actions").toSet())
        else -> AgentwireEvent.Item(
            AgentwireTimelineItem(json.str("id") ?: fallbackId, kind, sid, json.str("tid"), json.str("text").orEmpty(), json.str("title"), at, json.toString()),
        )
    }
}

/** A command line for the bridge. */
fun agentwireCommand(op: String, vararg fields: Pair<String, String?>): String =
    "$AGENTWIRE_PREFIX " + buildJsonObject {
        // Example: agentwireCommand("cancel", "sid" to "s1", "tid" to null) gives `agentwire:v1
        // {"op":"cancel","sid":"s1"}`.
        put("op", JsonPrimitive(op))
        // Null values are left out. A field named op replaces the op set above, because put
        // overwrites an existing key.
        fields.forEach { (k, v) -> if (v != null) put(k, JsonPrimitive(v)) }
    }
