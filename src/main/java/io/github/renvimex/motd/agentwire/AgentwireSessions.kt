/*
 * Draws the agent session screen's pieces: timeline auto-follow, drawer and session rows, action
 * receipt rows, and a tabbed status sheet. AgentwireAutoFollow keeps one flag that
 * scrollToTimelineBottom reads. A shared counter stays above zero while a scroll started by code
 * runs, so scroll events from that period can be reported to onScrollStateChanged as programmatic.
 * The rows and the sheet read AgentwireUiState and pass taps to AgentwireViewModel or to
 * callbacks. The sheet keeps its tab, search text and setting choices in remembered state, which
 * is lost when it leaves composition.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.agentwire.ComposableSingletons.AgentwireScreen as S

/** Follows the timeline's end until the user drags away from it; reaching the end again resumes following. */
class AgentwireAutoFollow {
    /**
     * Starts true, and only onScrollStateChanged can change it.
     */
    var following = true
        private set

    /**
     * Trace: the user drags while following and at the bottom, so it stays true. The user drags
     * away from the bottom, so it becomes false. Dragging back to the bottom keeps it false. It
     * turns true once the list is no longer dragged and rests at the bottom.
     */
    fun onScrollStateChanged(isDragged: Boolean, isProgrammatic: Boolean, atTimelineBottom: Boolean) {
        // Scrolls made by code are ignored, so the auto-scroll itself can never turn following
        // off.
        if (isProgrammatic) return
        if (isDragged) following = atTimelineBottom && following
        else if (atTimelineBottom) following = true
    }
}

/**
 * With no visible items the list counts as at the bottom. Example: 10 items, last visible index 9,
 * offset 400, size 120, viewport end 500: 520 > 500, so it is not at the bottom until the last
 * item fits.
 */
fun LazyListLayoutInfo.isAtTimelineBottom(): Boolean {
    val last = visibleItemsInfo.lastOrNull() ?: return true
    return last.index == totalItemsCount - 1 && last.offset + last.size <= viewportEndOffset
}

/** Scrolls to the end when following (or [force]); otherwise counts the unseen items. */
suspend fun scrollToTimelineBottom(autoFollow: AgentwireAutoFollow, listState: LazyListState, newItems: MutableIntState, programmaticScrolls: MutableIntState, force: Boolean) {
    val count = listState.layoutInfo.totalItemsCount
    // An empty list has no item to scroll to, so the unseen count is left as it is.
    if (count == 0) return
    if (!force && !autoFollow.following) {
        // Counts one per call, not per new item, and only while the user has scrolled away.
        newItems.intValue++
        return
    }
    // The counter is raised before the scroll and lowered in finally, so it goes back down even if
    // the scroll throws or the coroutine is cancelled.
    programmaticScrolls.intValue++
    try {
        listState.scrollToItem(count - 1)
    } finally {
        programmaticScrolls.intValue--
    }
    // The unseen count is reset only after a scroll has finished.
    newItems.intValue = 0
}

internal fun rowExpandToggle(expandedKeys: SnapshotStateMap<String, Boolean>, row: AgentwireDisplayRow): (Boolean) -> Unit = ExpandedKeyToggle(expandedKeys, row)

/**
 * The returned lambda does nothing until it is called; then it stores the request's rid and opens
 * the question sheet.
 */
internal fun requestAnswerAction(request: AgentwireRequest, questionRequestId: MutableState<String?>, sheet: MutableState<AgentwireSheet?>): () -> Unit = {
    questionRequestId.value = request.rid
    sheet.value = AgentwireSheet.QUESTION
}

@Composable
internal fun AgentwireDrawerRowItem(row: AgentwireDrawerRow, canAttach: Boolean, onSelect: (AgentwireDrawerRow) -> Unit) {
    // BOUND rows can always be clicked; rows in other sections can be clicked only when canAttach
    // is true.
    Column(Modifier.fillMaxWidth().then(if (canAttach || row.section == AgentwireDrawerSection.BOUND) Modifier.clickable { onSelect(row) } else Modifier).padding(16.dp, 8.dp)) {
        Text(row.title, fontFamily = if (row.section == AgentwireDrawerSection.BOUND) FontFamily.Monospace else null)
        // Example: section BOUND with status BLOCKED shows "bound · blocked" in the error colour.
        Text("${row.section.name.lowercase()} · ${row.status.name.lowercase()}", style = MaterialTheme.typography.bodySmall, color = if (row.status == AgentwireDrawerStatus.BLOCKED) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AgentwireSessionRow(
    item: AgentwireListItem,
    active: Boolean,
    actions: Set<String>,
    status: AgentwireSessionStatus?,
    onSwitch: (String, String?) -> Unit,
    onRename: (String, String) -> Unit,
    onClose: (String) -> Unit,
    onRunAction: (String, String) -> Unit,
) {
    // Null means no rename field is shown; a value holds the draft name for this row.
    var renaming by remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // The id stands in for a missing title, and the active session gets a trailing dot.
        Text((item.title ?: item.id) + if (active) " ●" else "", style = MaterialTheme.typography.bodyLarge)
        // Example: busy, cwd "/w", flags ["x"] gives "working · /w · x"; a null cwd is left out by
        // listOfNotNull.
        status?.let { Text(listOfNotNull(if (it.busy) "working" else "idle", it.cwd).plus(it.flags).joinToString(" · "), style = MaterialTheme.typography.bodySmall) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Attach is offered only for inactive sessions, and only when the advertised actions
            // include "session.attach".
            if (!active && "session.attach" in actions) TextButton(onClick = { onSwitch(item.id, item.title) }, content = S.lambda_neg1280524038)
            // The draft starts from the current title, or empty when there is none.
            TextButton(onClick = { renaming = item.title ?: "" }, content = S.lambda_neg878076254)
            TextButton(onClick = { onRunAction("session.fork", item.id) }, content = S.lambda_462183179)
            if (item.archived) TextButton(onClick = { onRunAction("session.unarchive", item.id) }, content = S.lambda_neg251462614)
            else TextButton(onClick = { onRunAction("session.archive", item.id) }, content = S.lambda_1426590177)
            TextButton(onClick = { onClose(item.id) }, content = S.lambda_neg2019781368)
        }
        // The field stays visible while a draft exists. The save button sends the draft and then
        // clears it, which hides the field.
        renaming?.let { name ->
            Row {
                OutlinedTextField(name, { renaming = it }, Modifier.weight(1f), label = S.lambda_neg1746976503)
                TextButton(onClick = { onRename(item.id, name); renaming = null }, content = S.lambda_neg878076254)
            }
        }
    }
}

@Composable
internal fun AgentwireActionRow(receipt: AgentwireActionReceipt, canCheck: Boolean, onCheck: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.weight(1f)) {
            Text(receipt.action, fontFamily = FontFamily.Monospace)
            // A receipt has a null status until an action result arrives, and is shown as "sent"
            // until then.
            Text(receipt.status ?: "sent", style = MaterialTheme.typography.bodySmall)
        }
        if (canCheck) TextButton(onClick = onCheck, content = S.lambda_neg1108193463)
    }
}

/** The status sheet: session browser, action receipts, diagnostics and the safe settings. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AgentwireStatusSheet(state: AgentwireUiState, viewModel: AgentwireViewModel, dismiss: () -> Unit) {
    // Each setting starts as null, meaning nothing is chosen. applySettings passes unchosen
    // settings on as null fields.
    var tab by remember { mutableStateOf(AgentwireStatusTab.BROWSE) }
    var query by remember { mutableStateOf("") }
    var confirmAutoReview by remember { mutableStateOf(false) }
    var model by remember { mutableStateOf<String?>(null) }
    var effort by remember { mutableStateOf<String?>(null) }
    var delivery by remember { mutableStateOf<String?>(null) }
    var collaboration by remember { mutableStateOf<String?>(null) }
    Column(Modifier.padding(horizontal = 16.dp)) {
        // The tab index maps back through AgentwireStatusTab.entries, so the label list must
        // follow the enum's order.
        TabRow(tab.ordinal) {
            listOf(S.lambda_neg1926156216, S.lambda_neg1922120257, S.lambda_neg1393879808, S.lambda_neg865639359).forEachIndexed { i, label ->
                Tab(tab.ordinal == i, { tab = AgentwireStatusTab.entries[i] }, text = label)
            }
        }
        LazyColumn(Modifier.heightIn(max = 520.dp)) {
            when (tab) {
                AgentwireStatusTab.BROWSE -> {
                    item {
                        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), placeholder = S.lambda_1120187503)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            TextButton(onClick = viewModel::refreshSessionBrowser, content = S.lambda_neg306819603)
                            if (state.activeSid != null) TextButton(onClick = viewModel::detachSession, content = S.lambda_neg553920952)
                            // The search text is sent as the workspace only if it starts with "/".
                            // For example, "/srv/app" is sent, while "app" sends null. The sheet
                            // closes afterwards.
                            TextButton(onClick = { viewModel.newSession(query.takeIf { it.startsWith("/") }); dismiss() }, content = S.lambda_903538549)
                        }
                    }
                    if (state.sessions.isEmpty()) item(content = S.lambda_neg269943273)
                    // Workspace headers are indented by 14dp per depth level, so depth 2 gives
                    // 28dp. The "ws:" and "s:" prefixes keep header and session keys apart,
                    // because LazyColumn keys must be unique across the whole list.
                    agentwireWorkspaceRows(state.sessions, query).forEach { row ->
                        item(key = "ws:${row.path}") { Text(row.path, Modifier.padding(start = (row.depth * 14).dp, top = 8.dp), style = MaterialTheme.typography.titleSmall) }
                        items(row.sessions.size, key = { "s:" + row.sessions[it].id }) { i -> AgentwireStatusSheetItemContent(row.sessions, i, row, state, viewModel, dismiss) }
                    }
                }
                AgentwireStatusTab.ACTIONS -> {
                    if (state.receipts.isEmpty()) item(content = S.lambda_neg503167143)
                    items(state.receipts, key = { it.id }) { r -> AgentwireActionRow(r, viewModel.canCheckActionStatus(r)) { viewModel.checkActionStatus(r) } }
                }
                AgentwireStatusTab.DIAGNOSTICS -> {
                    item { TextButton(onClick = viewModel::refreshDiagnostics, content = S.lambda_neg306819603) }
                    // Keys come from the sid of each status, which is also the map key in the view
                    // model.
                    items(state.sessionStatuses.values.toList(), key = { it.sid }) { s ->
                        Text("${s.sid} busy=${s.busy} tui=${s.tuiAttached} cwd=${s.cwd} ${s.flags.joinToString(",")}", fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                    }
                }
                AgentwireStatusTab.SETTINGS -> {
                    item(content = S.lambda_879214814)
                    // The first list holds models and the second holds efforts. Null means no
                    // catalog has arrived yet, which is shown differently from a catalog with two
                    // empty lists.
                    val catalog = state.catalog
                    if (catalog == null) item(content = S.lambda_neg1003392903)
                    else if (catalog.first.isEmpty() && catalog.second.isEmpty()) item(content = S.lambda_neg2027001296)
                    else {
                        item { Choices(catalog.first, model) { model = it } }
                        item(content = S.lambda_1357442777)
                        item { Choices(catalog.second, effort) { effort = it } }
                        item(content = S.lambda_1220827184)
                        item { Choices(listOf("queue", "steer"), delivery) { delivery = it } }
                        item(content = S.lambda_709815025)
                        item { Choices(listOf("default", "plan"), collaboration) { collaboration = it } }
                        // Sends all four current choices at once; any left unchosen go out as
                        // null.
                        item { TextButton(onClick = { viewModel.applySettings(model, effort, delivery, collaboration) }, content = S.lambda_135303337) }
                    }
                    item {
                        // Turning auto review off acts at once, while turning it on first asks in
                        // a dialog.
                        if (state.autoReview) OutlinedButton(onClick = viewModel::disableAutoReview, content = S.lambda_neg1831190751)
                        else OutlinedButton(onClick = { confirmAutoReview = true }, content = S.lambda_338114986)
                    }
                }
            }
        }
    }
    // The dialog is drawn outside the list. Confirming closes it first and then enables auto
    // review.
    if (confirmAutoReview) {
        AlertDialog(
            onDismissRequest = { confirmAutoReview = false },
            title = S.lambda_neg1919955244,
            text = S.lambda_1413386837,
            confirmButton = { TextButton(onClick = { confirmAutoReview = false; viewModel.enableAutoReview() }, content = S.lambda_1863666125) },
            dismissButton = { TextButton(onClick = { confirmAutoReview = false }, content = S.lambda_neg59584305) },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Choices(options: List<String>, selected: String?, onSelect: (String) -> Unit) {
    // Only the chip equal to selected is highlighted. Tapping the selected chip reports the same
    // value again and does not clear it.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) { options.forEach { FilterChip(it == selected, { onSelect(it) }, { Text(it) }) } }
}
