/*
 * Unit checks of the chat screen's rules, called directly with small literal inputs and no
 * activity. They cover command and nick completion, how replies are addressed, IRC formatting
 * codes in the editor and as text styles, seam gap-fill decisions, the history footer state,
 * auto-follow of new messages, emoji search, wire-line counting, and the agent context text.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.paging.LoadState
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.history.TimelineSeam
import io.github.renvimex.motd.data.sync.GapFillProgress
import io.github.renvimex.motd.irc.format.IrcEditorDocument
import io.github.renvimex.motd.irc.format.parseIrcFormatting
import io.github.renvimex.motd.service.ReplyDelivery
import io.github.renvimex.motd.service.prepareReplyDelivery
import io.github.renvimex.motd.ui.components.IrcPalette
import io.github.renvimex.motd.ui.components.ircStyleSpans
import io.github.renvimex.motd.ui.components.markdownToIrc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    /**
     * Case folding passed to autocompleteFor: plain lowercase.
     */
    private val lower: (String) -> String = { it.lowercase() }
    /**
     * Puts the cursor at the end of the text, as it stands after typing.
     */
    private fun at(text: String) = TextFieldValue(text, TextRange(text.length))

    @Test
    fun completionOffersCommandsAndRanksNicks() {
        // A command prefix completes to the matching command.
        assertEquals(listOf("/join"), autocompleteFor(at("/jo"), emptyList(), emptyList(), lower).map { it.text })
        // Outside a channel (isChannel = false), no command starting /ki is offered.
        assertEquals(emptyList<String>(), autocompleteFor(at("/ki"), emptyList(), emptyList(), lower, isChannel = false).map { it.text })
        // Once a command has an argument, no completions are offered.
        assertEquals(emptyList<Completion>(), autocompleteFor(at("/join #a"), listOf("joe"), emptyList(), lower))
        val members = listOf("alice", "Albert", "bob", "alf")
        // Recent speakers come first: alf, from the second list, leads. Albert and alice follow in
        // case-insensitive order, since "alb" sorts before "ali".
        assertEquals(listOf("alf", "Albert", "alice"), autocompleteFor(at("al"), members, listOf("bob", "alf"), lower).map { it.text })
        assertEquals(emptyList<Completion>(), autocompleteFor(at("a"), members, emptyList(), lower))
        // An @-mention after other text completes the word after the @.
        assertEquals(listOf("alice"), autocompleteFor(at("hi @ali"), members, emptyList(), lower).map { it.text })
        assertEquals(4, autocompleteFor(at("@"), members, emptyList(), lower).size)
    }

    @Test
    fun pickingPutsTheNickInPlaceThroughFormattingCodes() {
        // The bold code before "al" does not stop a nick at the start of the line from becoming
        // "alice: ".
        val picked = applyPick(at("\u0002al"), "alice")
        assertEquals("alice: ", parseIrcFormatting(picked.text).visibleText)
        // A picked command gets a trailing space.
        assertEquals("/whois ", applyPick(at("/who"), "/whois").text)
        // The token covers "bo" at 3..5. "bob" replaces it, and the cursor lands at 7, past the
        // existing space.
        assertEquals(CompletionResult("hi bob rest", 7), applyCompletion("hi bo rest", NickToken(3, 5, "bo"), "bob"))
    }

    @Test
    fun repliesNameTheirTargetByPrefixInChannelsAndByTag() {
        // In a channel, the text gets the "alex: " prefix and the msgid goes out as the reply tag.
        assertEquals(ReplyDelivery("alex: sure", "m1"), prepareReplyDelivery("sure", "m1", "alex", BufferType.CHANNEL, includeReplyPrefix = true, useReplyTags = true))
        // An existing "alex: " prefix is not added a second time.
        assertEquals(ReplyDelivery("alex: sure", "m1"), prepareReplyDelivery("alex: sure", "m1", "alex", BufferType.CHANNEL, includeReplyPrefix = true, useReplyTags = true))
        // In a query there is no prefix, and with reply tags off there is no msgid.
        assertEquals(ReplyDelivery("sure", null), prepareReplyDelivery("sure", "m1", "alex", BufferType.QUERY, includeReplyPrefix = true, useReplyTags = false))
        // With the prefix off, a channel reply keeps only the tag.
        assertEquals(ReplyDelivery("sure", "m1"), prepareReplyDelivery("sure", "m1", "alex", BufferType.CHANNEL, includeReplyPrefix = false, useReplyTags = true))
    }

    @Test
    fun theFormattingDocumentWrapsColoursAndStrips() {
        val doc = IrcEditorDocument("say hi now")
        val bold = doc.toggle(IrcEditorDocument.BOLD, 4, 6)
        assertEquals(IrcEditorDocument.Edit("say \u0002hi\u0002 now", 5, 7), bold)
        // Toggling bold again over the same range removes the codes.
        assertEquals("say hi now", IrcEditorDocument(bold.raw).toggle(IrcEditorDocument.BOLD, 5, 7).raw)
        val red = doc.color(4, 1, 4, 6)
        assertEquals("say \u000304,01hi\u0003 now", red.raw)
        assertEquals(4 to 1, IrcEditorDocument(red.raw).colorsAt(red.selectionStart))
        // After the closing code there is no colour, reported as -1 to -1.
        assertEquals(-1 to -1, IrcEditorDocument(red.raw).colorsAt(red.raw.length))
        // For this text, removeColors with the empty range 0,0 gives back the plain text.
        assertEquals("say hi now", IrcEditorDocument(red.raw).removeColors(0, 0).raw)
        assertEquals("\u0002b\u0002 \u001Di\u001D \u001Es\u001E \u0011c\u0011", markdownToIrc("**b** *i* ~~s~~ `c`"))
    }

    @Test
    fun formattingCodesBecomeStyles() {
        val spans = ircStyleSpans("\u0002bold\u0002 \u000304red")
        assertEquals(FontWeight.Bold, spans.single { it.start == 0 }.item.fontWeight)
        // Spans index the visible text with codes removed: "bold" covers 0..4, and "red" covers
        // 5..8 of "bold red".
        assertEquals(0 to 4, spans.first().start to spans.first().end)
        assertEquals(IrcPalette[4], spans.single { it.item.color != Color.Unspecified }.item.color)
        assertEquals(5 to 8, spans.last().start to spans.last().end)
    }

    @Test
    fun seamsFillOncePerDepthAndFailuresWaitForATap() {
        val rule = SeamLoadingRule()
        val open = SeamLoadingGate(onScreen = true, historyReady = true, entrySettled = true)
        // One recoverable seam, id 7. The demand below asks for it from the viewport at anchor
        // 500.
        val seams = listOf(TimelineSeam(7, TimelineAnchor(100, 1, 1), recoverable = true))
        val demand = SeamPrefetch(TimelineAnchor(500, 9, 9), setOf(7L))
        // A closed gate wins over any demand.
        assertEquals(SeamDecision.GateClosed, rule.next(1, open.copy(historyReady = false), seams, demand, null))
        assertEquals(SeamDecision.NoDemand, rule.next(1, open, seams, SeamPrefetch(), null))
        val start = rule.next(1, open, seams, demand, null) as SeamDecision.Start
        assertEquals(GapFillRequest(1, 7, fromTap = false), start.request)
        // The same seam at the same depth is not started twice for the same viewport.
        assertEquals(SeamDecision.AlreadyTriedAtDepth, rule.next(1, open, seams, demand, null))
        // A new viewport anchor allows another start.
        assertTrue(rule.next(1, open, seams, demand.copy(viewportAnchor = TimelineAnchor(400, 8, 8)), null) is SeamDecision.Start)
        // A failed fill records the seam id and then waits for a tap instead of retrying.
        rule.settle(start.request, GapFillProgress.FAILED)
        assertEquals(setOf(7L), rule.failedGapIds)
        assertEquals(SeamDecision.AwaitingRetryTap, rule.next(1, open, seams, demand, null))
        // A tap on seam 7 starts a fill marked fromTap, even with the list off screen.
        assertEquals(GapFillRequest(1, 7, fromTap = true), (rule.next(1, open.copy(onScreen = false), seams, demand, GapTapRequest(7, 1)) as SeamDecision.Start).request)
        // A seam that is not recoverable is never started.
        assertEquals(SeamDecision.NotRecoverable, SeamLoadingRule().next(1, open, listOf(seams[0].copy(recoverable = false)), demand, null))
    }

    @Test
    fun theHistoryFooterFollowsTheOlderEnd() {
        assertEquals(ChatHistoryUiState.Loading, footerCandidate(LoadState.Loading, false, false))
        assertEquals(ChatHistoryUiState.Retry, footerCandidate(LoadState.Error(Exception()), false, false))
        // When the older end is reached and the start is confirmed, the footer shows the start.
        assertEquals(ChatHistoryUiState.ConfirmedStart, footerCandidate(LoadState.NotLoading(true), true, false))
        // When the older end is reached but the start is not confirmed, the footer offers to load
        // older messages.
        assertEquals(ChatHistoryUiState.LoadOlder, footerCandidate(LoadState.NotLoading(true), false, false))
        // With paging not at its end, the third flag shows Unsupported. With both flags false the
        // footer is hidden.
        assertEquals(ChatHistoryUiState.Unsupported, footerCandidate(LoadState.NotLoading(false), false, true))
        assertEquals(ChatHistoryUiState.Hidden, footerCandidate(LoadState.NotLoading(false), false, false))
    }

    @Test
    fun theListFollowsNewMessagesOnlyAtTheBottomAndEmojiSearchRanksNames() {
        val follow = AutoFollowTracker()
        // At the bottom with 5 entries, the newest having sort id 10.
        follow.reset(5, atBottom = true, newestSortId = 10)
        // A new entry while at the bottom is followed, and 11 becomes the newest.
        assertEquals(AutoFollowTracker.Decision(true, 11), follow.onTimelineChangedWithEntry(6, 11))
        follow.onScrollStateChanged(scrollInProgress = true, movedForward = true, atBottom = false)
        // After the user scrolls away, new entries are not followed, but the newest id is still
        // tracked.
        assertEquals(AutoFollowTracker.Decision(false, 12), follow.onTimelineChangedWithEntry(7, 12))
        // With no change in count or newest id, there is nothing new to report.
        assertEquals(AutoFollowTracker.Decision(false, null), follow.onTimelineChangedWithEntry(7, 12))
        assertEquals(listOf("😍", "❤️", "😘"), searchEmoji("heart").map { it.emoji })
        assertEquals("👍", searchEmoji("thumbs up").first().emoji)
    }

    @Test
    fun aDraftCountsTheLinesTheConnectionSendsItAs() {
        // Blank and whitespace-only lines are not counted: "one" and "two" make 2.
        assertEquals(2, wireLines("one\n\n  \ntwo", "#test"))
        // 100 words come to 499 characters, which the connection splits into 2 lines for #test.
        assertEquals(2, wireLines("word ".repeat(100).trim(), "#test"))
        // Each non-blank line counts, giving one more than LONG_DRAFT_LINES here.
        assertEquals(LONG_DRAFT_LINES + 1, wireLines(List(LONG_DRAFT_LINES + 1) { "line $it" }.joinToString("\n"), "#test"))
    }

    @Test
    fun theAgentContextTakesOnlyChatMessagesEachLineQuotedWithItsSender() {
        // Each row gets its own dedupKey from sender and text.
        fun row(kind: MessageKind, sender: String, text: String) = TimelineEventEntity(bufferId = 1, serverTime = 0, sender = sender, kind = kind, text = text, dedupKey = sender + text)
        val rows = listOf(row(MessageKind.JOIN, "carol", ""), row(MessageKind.PRIVMSG, "alice", "hi"), row(MessageKind.REDACTED, "bob", "gone"), row(MessageKind.ACTION, "bob", "two\nlines"))
        // JOIN and REDACTED rows are dropped, and a multi-line ACTION is quoted line by line with
        // its sender.
        assertEquals("> alice: hi\n> bob: two\n> bob: lines", agentContextText(rows, BufferType.CHANNEL))
        // A server buffer yields no context.
        assertEquals("", agentContextText(rows, BufferType.SERVER))
    }
}
