/*
 * Pure unit checks of the Agentwire text rules, with no Android runtime. They cover parsing topics
 * into AgentwireChannel, decoding prefixed bridge lines into AgentwireEvent subtypes, building
 * command lines, and folding timeline items into display rows.
 */
package io.github.renvimex.motd.agentwire

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AgentwireProtocolTest {
    @Test
    fun onlyAnAgentwireV1TopicWithAnAgentDeclaresTheChannel() {
        // The fields follow the topic keys account, agent and backend, and the text after " | "
        // becomes the last field.
        assertEquals(AgentwireChannel("ann", "pi-bot", "pi", "Fix CI"), parseAgentwireTopic("agentwire:v1;account=ann;agent=pi-bot;backend=pi | Fix CI"))
        // Absent keys and an absent "| title" become null; agent is the key whose absence yields
        // no channel.
        assertEquals(AgentwireChannel(null, "bot", null, null), parseAgentwireTopic("agentwire:v1;agent=bot"))
        assertNull(parseAgentwireTopic("agentwire:v1;account=ann | no agent"))
        // The prefix must match exactly, so v10 does not count, and it must start the topic, so
        // leading text yields null.
        assertNull(parseAgentwireTopic("agentwire:v10;agent=bot"))
        assertNull(parseAgentwireTopic("welcome to agentwire:v1;agent=bot"))
        assertNull(parseAgentwireTopic(null))
    }

    @Test
    fun bridgeLinesDecodeByKindAndOtherLinesAreNoEvents() {
        // The third argument becomes the item's id. The second appears as the status's last field,
        // 9 in the status case below.
        val item = parseAgentwireLine("""agentwire:v1 {"kind":"turn.started","sid":"s","tid":"t"}""", 5, "m1") as AgentwireEvent.Item
        assertEquals(listOf("m1", "turn.started", "s", "t"), listOf(item.item.id, item.item.kind, item.item.sid, item.item.tid))
        val request = parseAgentwireLine("""agentwire:v1 {"kind":"request","rid":"r","text":"Pick","questions":[{"text":"Which?","options":["a","b"]}]}""", 0, "m") as AgentwireEvent.Request
        assertEquals(AgentwireRequest("r", null, "Pick", listOf(AgentwireQuestion("Which?", listOf("a", "b")))), request.request)
        val status = parseAgentwireLine("""agentwire:v1 {"kind":"status","sid":"s","busy":true,"flags":["tui"]}""", 9, "m") as AgentwireEvent.Status
        assertEquals(AgentwireSessionStatus("s", true, listOf("tui"), null, null, 9), status.status)
        assertNull(parseAgentwireLine("""agentwire:v1 {"kind":"request"}""", 0, "m")) // a request needs its rid
        assertNull(parseAgentwireLine("agentwire:v1 {broken", 0, "m"))
        assertNull(parseAgentwireLine("hello there", 0, "m"))
        // The pair whose value is null is dropped from the JSON, and op is written first.
        assertTrue(agentwireCommand("turn.cancel", "sid" to null, "tid" to "t").endsWith("""{"op":"turn.cancel","tid":"t"}"""))
    }

    @Test
    fun consecutiveToolsFoldIntoOneRunWithItsActivity() {
        fun t(id: String, kind: String) = AgentwireTimelineItem(id, kind, "s", "t")
        // message becomes a card; the adjacent tool.completed and tool.failed fold into one run;
        // the next message becomes a card; and the lone trailing tool.started stays a single tool
        // row. Each row's key starts with its row type before the colon.
        val rows = agentwireDisplayRows(listOf(t("1", "message"), t("2", "tool.completed"), t("3", "tool.failed"), t("4", "message"), t("5", "tool.started")))
        assertEquals(listOf("card", "run", "card", "tool"), rows.map { it.key.substringBefore(':') })
        // The run counts its tools by outcome: one completed, one failed and none running.
        assertEquals(AgentwireActivity(running = 0, completed = 1, failed = 1), (rows[1] as AgentwireDisplayRow.ToolRun).activity)
    }
}
