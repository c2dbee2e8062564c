/*
 * Renders an Agentwire channel from AgentwireViewModel's state and sends every user action back
 * through that view model. The timeline is turned into display rows, with per-turn tool counts
 * keyed by session and turn. Local state tracks the open sheet, the request being answered, the
 * close confirmation, the overflow menu and a shared map of expanded rows. The list's drag state,
 * a new-items counter and a programmatic-scroll counter are shared by the auto-follow collector
 * and the scroll-to-bottom calls. Navigation events from the view model either open a transcript
 * or go back. Smaller composables draw the composer with voice input, the context card, timeline
 * and request cards, and the question, queue, log and status sheets.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import kotlinx.coroutines.launch
import io.github.renvimex.motd.agentwire.ComposableSingletons.AgentwireScreen as S

/** The agent session of an Agentwire channel: timeline, requests, composer, sessions drawer and sheets. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentwireScreen(
    onBack: () -> Unit, onViewTranscript: (Long) -> Unit, viewModel: AgentwireViewModel = hiltViewModel(),
    voice: io.github.renvimex.motd.ui.chat.VoiceMessageViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Runs the handler built around the voice model whenever this screen's lifecycle reaches
    // ON_STOP.
    androidx.lifecycle.compose.LifecycleEventEffect(androidx.lifecycle.Lifecycle.Event.ON_STOP, onEvent = AgentwireGateStopForBackground(voice))
    val drawer = rememberDrawerState(androidx.compose.material3.DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // A null value means no sheet is open.
    var sheet by remember { mutableStateOf<AgentwireSheet?>(null) }
    // The question sheet stores only the rid and looks the request up on every composition, so it
    // reflects the current request list.
    var questionRid by remember { mutableStateOf<String?>(null) }
    var confirmClose by remember { mutableStateOf(false) }
    var more by remember { mutableStateOf(false) }
    // The map is keyed by row key and shared by cards, tool rows and tool runs. A missing entry
    // means the row's default: open for message and prompt cards, closed otherwise.
    val expanded = remember { mutableStateMapOf<String, Boolean>() }
    LaunchedEffect(viewModel) {
        // Any navigation event other than Transcript leaves the screen.
        viewModel.nav.collect { if (it is AgentwireNav.Transcript) onViewTranscript(it.bufferId) else onBack() }
    }
    // remember compares keys by equality, so rows and activity are rebuilt only when the timeline
    // list differs, not on every state emission.
    val rows = remember(state.timeline) { agentwireDisplayRows(state.timeline) }
    val turnActivity = remember(state.timeline) {
        // Only tool items with both sid and tid are grouped, by the (sid, tid) pair; the !!
        // operators follow that filter.
        state.timeline.filter { it.isTool && it.sid != null && it.tid != null }.groupBy { it.sid!! to it.tid!! }.mapValues { agentwireToolActivity(it.value) }
    }
    val listState = rememberLazyListState()
    val autoFollow = remember { AgentwireAutoFollow() }
    val newItems = remember { mutableIntStateOf(0) }
    val programmaticScrolls = remember { mutableIntStateOf(0) }
    val dragged by listState.interactionSource.collectIsDraggedAsState()
    // snapshotFlow turns the drag flag into a flow, so the collector sees each start and end of a
    // user drag. It shares the auto-follow state and both counters with the scroll calls.
    LaunchedEffect(listState) { snapshotFlow { dragged }.collect(AgentwireAutoFollowCollector(listState, autoFollow, programmaticScrolls, newItems)) }
    // Runs once when the screen enters composition, using the same shared scroll state.
    LaunchedEffect(Unit) { scrollToTimelineBottomOnOpen(autoFollow, listState, newItems, programmaticScrolls) }
    // Keyed on counts, so it reruns when rows or pending requests are added or removed. It does
    // not rerun when a row only changes, such as a tool.completed joining an existing run without
    // changing rows.size. It passes false where the jump button passes true.
    LaunchedEffect(rows.size, state.requests.size) { scrollToTimelineBottom(autoFollow, listState, newItems, programmaticScrolls, false) }

    ModalNavigationDrawer(drawerState = drawer, drawerContent = {
        ModalDrawerSheet {
            // Recomputed whenever any part of the state changes.
            val drawerRows = remember(state) { agentwireDrawerRows(state) }
            LazyColumn {
                item(content = S.lambda_neg659827910)
                if (drawerRows.isEmpty()) item(content = S.lambda_neg269943273)
                // Keyed by sid; agentwireDrawerRows removes duplicate sids, which keeps the
                // LazyColumn keys unique.
                items(drawerRows, key = { it.sid }) { row ->
                    AgentwireDrawerRowItem(row, state.actions.contains("session.attach")) { viewModel.switchSession(it.sid, it.title); scope.launch { drawer.close() } }
                }
                item {
                    Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Detach is offered only while a session is bound.
                        if (state.activeSid != null) OutlinedButton(onClick = { viewModel.detachSession() }, content = S.lambda_1457754787)
                        OutlinedButton(onClick = { viewModel.newSession(); scope.launch { drawer.close() } }, content = S.lambda_553379226)
                    }
                }
            }
        }
    }) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Column(Modifier.clickable { sheet = AgentwireSheet.STATUS }) {
                            // Falls back to the channel name when the topic did not parse or
                            // carried no title.
                            Text(state.channel?.title ?: state.channelName, maxLines = 1)
                            state.channel?.let { Text("${it.agent} · ${it.backend ?: "agent"}", style = MaterialTheme.typography.bodySmall) }
                        }
                    },
                    navigationIcon = { IconButton(onClick = onBack, content = S.lambda_neg950802462) },
                    actions = {
                        IconButton(onClick = { scope.launch { openDrawer(drawer) } }, content = S.lambda_neg584324387)
                        IconButton(onClick = { more = true }, content = S.lambda_neg746173004)
                        DropdownMenu(more, { more = false }) {
                            DropdownMenuItem(S.lambda_1130722155, { more = false; sheet = AgentwireSheet.LOG }, leadingIcon = S.lambda_neg1446445816)
                            // Builds the transcript action and invokes it at once, after closing
                            // the menu.
                            DropdownMenuItem(S.lambda_1844805588, { more = false; ViewTranscriptAction(viewModel)() }, leadingIcon = S.lambda_neg912452047)
                            DropdownMenuItem({ Text("Close channel") }, { more = false; confirmClose = true })
                        }
                    },
                )
            },
        ) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                if (state.channel == null) Column(Modifier.padding(16.dp)) { S.lambda_neg859918928() }
                state.error?.let { err ->
                    Row(Modifier.padding(horizontal = 16.dp)) {
                        Text(err, Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                        TextButton(onClick = ClearErrorAction(viewModel), content = S.lambda_neg2006908660)
                    }
                }
                // Shown until the channel is joined; the button's text is the channel name.
                if (!state.joined) TextButton(onClick = JoinAgentwireChannelAction(viewModel)) { Text(state.channelName) }
                // Shown while disconnected, and offers a retry of the sync.
                if (!state.connected) TextButton(onClick = RetrySyncAction(viewModel)) { Text("Retry") }
                state.context?.let { AgentwireContextCard(it, viewModel) }
                LazyColumn(Modifier.weight(1f).testTag("agentwire_timeline"), state = listState) {
                    // The first list item asks the view model for older history.
                    item { IconButton(onClick = LoadOlderHistoryAction(viewModel), content = S.lambda_neg1446445816) }
                    if (state.loadingHistory) item(content = S.lambda_1185977255)
                    items(rows, key = DisplayRowKey()) { row ->
                        when (row) {
                            is AgentwireDisplayRow.Card -> {
                                val item = row.item
                                // Only turn cards with both ids get counts, taken from the (sid,
                                // tid) group. Example: a turn.completed card for s1/t2 with two
                                // completed tools and one failed tool in that turn shows "2✓ 0…
                                // 1✗".
                                val activity = if (item.kind in setOf("turn.started", "turn.completed", "turn.failed") && item.sid != null && item.tid != null) turnActivity[item.sid to item.tid] else null
                                // The toggle callback is remembered per map and row, so its
                                // identity stays stable across recompositions.
                                AgentwireTimelineCard(item, state.actionStatus[item.id], expanded[row.key], remember(expanded, row) { ExpandedKeyToggle(expanded, row) }, activity)
                            }
                            is AgentwireDisplayRow.Tool -> AgentwireToolCard(row.item, row.key, expanded)
                            is AgentwireDisplayRow.ToolRun -> AgentwireToolRunCard(row, expanded)
                        }
                    }
                    // Pending requests follow the timeline rows. A request counts as active when
                    // it has no session or belongs to the bound one. Answering stores its rid
                    // before opening the question sheet.
                    items(state.requests, key = RequestRid()) { request ->
                        AgentwireRequestCard(request, request.sid == null || request.sid == state.activeSid, state.actions.contains("session.attach"), viewModel) {
                            questionRid = request.rid
                            sheet = AgentwireSheet.QUESTION
                        }
                    }
                    item(content = S.lambda_neg1845499745)
                }
                // The action row appears only with a running turn, queued prompts or unseen new
                // items.
                if (state.runningTurn != null || state.queue.isNotEmpty() || newItems.intValue > 0) {
                    Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (state.runningTurn != null) OutlinedButton(onClick = CancelTurnAction(viewModel), content = S.lambda_neg1801377319)
                        // The button's label is the number of queued prompts.
                        if (state.queue.isNotEmpty()) OutlinedButton(onClick = { sheet = AgentwireSheet.QUEUE }) { Text("${state.queue.size}") }
                        // Jumps to the bottom with true, the flag the automatic scroll passes as
                        // false.
                        if (newItems.intValue > 0) OutlinedButton(onClick = { scope.launch { scrollToTimelineBottom(autoFollow, listState, newItems, programmaticScrolls, true) } }) { Text("↓ ${newItems.intValue}") }
                    }
                }
                // The draft text lives in the composer, and each send goes straight to sendPrompt.
                AgentwireComposer(viewModel::sendPrompt, voice)
            }
        }
    }

    // A single value selects the sheet, so at most one sheet shows at a time.
    when (sheet) {
        AgentwireSheet.QUEUE -> ModalBottomSheet(onDismissRequest = { sheet = null }) { AgentwireQueueSheet(state.queue, viewModel) }
        AgentwireSheet.QUESTION -> state.requests.firstOrNull { it.rid == questionRid }?.let { request ->
            ModalBottomSheet(onDismissRequest = { sheet = null }) { AgentwireQuestionSheet(request, viewModel) { sheet = null } }
        } ?: run { sheet = null }
        AgentwireSheet.LOG -> ModalBottomSheet(onDismissRequest = { sheet = null }) { AgentwireLogSheet(state.log) }
        AgentwireSheet.STATUS -> ModalBottomSheet(onDismissRequest = { sheet = null }) { AgentwireStatusSheet(state, viewModel) { sheet = null } }
        null -> Unit
    }
    // Closing needs confirmation; confirming first hides the dialog, then calls closeChannel.
    if (confirmClose) {
        AlertDialog(
            onDismissRequest = { confirmClose = false },
            title = S.lambda_743713121,
            text = S.lambda_neg1066190464,
            confirmButton = { TextButton(onClick = { confirmClose = false; viewModel.closeChannel() }, content = S.lambda_neg2019781368) },
            dismissButton = { TextButton(onClick = { confirmClose = false }, content = S.lambda_neg1344621242) },
        )
    }
}

@Composable
private fun AgentwireComposer(onSend: (String) -> Unit, voice: io.github.renvimex.motd.ui.chat.VoiceMessageViewModel) {
    // The draft is local to the composer and cleared after each send.
    var text by remember { mutableStateOf("") }
    val voiceState by voice.state.collectAsState()
    val voiceError by voice.error.collectAsState()
    io.github.renvimex.motd.ui.chat.VoiceBar(voiceState, voice)
    // The voice error dialog clears the error whether it is dismissed or confirmed.
    voiceError?.let { AlertDialog(onDismissRequest = voice::clearError, text = { Text(it) }, confirmButton = { TextButton(onClick = voice::clearError) { Text("OK") } }) }
    Row(Modifier.fillMaxWidth().padding(8.dp)) {
        OutlinedTextField(text, { text = it }, Modifier.weight(1f).testTag("agentwire_composer"), placeholder = { Text("Prompt") })
        // Hold-to-talk shows only while the field is empty, so typed text and recording are not
        // offered together.
        if (text.isEmpty()) AgentwireHoldToTalk(voice, voiceState)
        // Blank input cannot be sent. Non-blank text is sent exactly as typed, without trimming.
        IconButton(onClick = { onSend(text); text = "" }, enabled = text.isNotBlank()) { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send") }
    }
}

@Composable
private fun AgentwireContextCard(context: AgentwireContext, viewModel: AgentwireViewModel) {
    // Keyed on the context, so the draft is reseeded whenever a different context arrives.
    var draft by remember(context) { mutableStateOf(context.text) }
    Card(Modifier.fillMaxWidth().padding(8.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(androidx.compose.ui.res.stringResource(io.github.renvimex.motd.R.string.agentwire_context_selected), style = MaterialTheme.typography.titleSmall)
            // Review mode makes the text editable; otherwise a three-line preview is shown.
            if (context.reviewing) OutlinedTextField(draft, { draft = it }, Modifier.fillMaxWidth())
            else Text(context.text, maxLines = 3)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Save hands the edited draft to the edit action.
                if (context.reviewing) TextButton(onClick = { EditContextAction(viewModel)(draft) }) { Text("Save") }
                else TextButton(onClick = ReviewContextAction(viewModel)) { Text(androidx.compose.ui.res.stringResource(io.github.renvimex.motd.R.string.agentwire_context_review)) }
                TextButton(onClick = KeepContextForLaterAction(viewModel), content = S.lambda_neg1239649213)
                TextButton(onClick = DiscardContextAction(viewModel), content = S.lambda_neg393326032)
                TextButton(onClick = SubmitContextAction(viewModel)) { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null) }
            }
        }
    }
}

@Composable
internal fun AgentwireTimelineCard(item: AgentwireTimelineItem, status: String?, expanded: Boolean?, onToggle: (Boolean) -> Unit, activity: AgentwireActivity?) {
    // An explicit expansion wins. Otherwise message and prompt cards start open and every other
    // kind starts collapsed.
    val open = expanded ?: (item.kind == "message" || item.kind == "prompt")
    // Toggles from the effective state, so the first tap on a card that is open by default stores
    // false.
    Card(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).clickable { onToggle(!open) }) {
        Column(Modifier.padding(12.dp)) {
            // Null parts are dropped before joining. Example: with no title, kind turn.completed,
            // status "ok" and counts running 1, completed 2, failed 0, the header reads
            // "turn.completed · ok · 2✓ 1… 0✗".
            Text(
                listOfNotNull(item.title ?: item.kind, status, activity?.let { "${it.completed}✓ ${it.running}… ${it.failed}✗" }).joinToString(" · "),
                style = MaterialTheme.typography.labelMedium,
                color = if (item.kind == "turn.failed") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Collapsed cards show at most two lines of text.
            if (item.text.isNotEmpty()) Text(item.text, maxLines = if (open) Int.MAX_VALUE else 2)
        }
    }
}

@Composable
internal fun AgentwireToolCard(item: AgentwireTimelineItem, key: String, expandedKeys: SnapshotStateMap<String, Boolean>) {
    // Tool rows start collapsed.
    val open = expandedKeys[key] ?: false
    Column(Modifier.fillMaxWidth().clickable { expandedKeys[key] = !open }.padding(horizontal = 16.dp, vertical = 4.dp)) {
        // The label is the title, or else the full kind, followed by the kind after "tool.".
        // Example: an untitled tool.completed item reads "tool.completed · completed".
        Text("${item.title ?: item.kind} · ${item.kind.substringAfter("tool.")}", fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
        // Tool text appears only while the row is expanded.
        if (open && item.text.isNotEmpty()) Text(item.text, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun AgentwireToolRunCard(row: AgentwireDisplayRow.ToolRun, expandedKeys: SnapshotStateMap<String, Boolean>) {
    val open = expandedKeys[row.key] ?: false
    val a = row.activity
    Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // The header shows the number of tools in the run and their counts. Tapping it toggles the
        // run under its own row key.
        Text(
            "${row.tools.size} tools · ${a.completed}✓ ${a.running}… ${row.failedCount}✗",
            Modifier.fillMaxWidth().clickable { expandedKeys[row.key] = !open }.padding(8.dp),
            style = MaterialTheme.typography.labelMedium,
        )
        // Each tool inside the run gets the key "tool:<sid>:<id>", so its expansion is stored in
        // the same map apart from the run's own entry.
        if (open) row.tools.forEach { AgentwireToolCard(it, "tool:${timelineKey(it)}", expandedKeys) }
    }
}

@Composable
internal fun AgentwireRequestCard(request: AgentwireRequest, active: Boolean, canAttach: Boolean, viewModel: AgentwireViewModel, onAnswer: () -> Unit) {
    Card(Modifier.fillMaxWidth().padding(8.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(request.text)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // An inactive request shows only an attach button, and only when the bridge
                // supports attaching and the request names a session. A request with questions
                // offers answer and skip. Any other request is an approval with approve and deny.
                when {
                    !active -> if (canAttach && request.sid != null) TextButton(onClick = { viewModel.attachSession(request.sid, null) }, content = S.lambda_neg1643606737)
                    request.questions.isNotEmpty() -> {
                        TextButton(onClick = onAnswer, content = S.lambda_neg1231723509)
                        TextButton(onClick = { viewModel.skip(request) }, content = S.lambda_167960464)
                    }
                    else -> {
                        TextButton(onClick = { viewModel.approve(request) }, content = S.lambda_1126910804)
                        TextButton(onClick = { viewModel.deny(request) }, content = S.lambda_194442002)
                    }
                }
            }
        }
    }
}

@Composable
private fun AgentwireQuestionSheet(request: AgentwireRequest, viewModel: AgentwireViewModel, dismiss: () -> Unit) {
    // Holds one answer per question, each starting empty, and resets when the request changes.
    val answers = remember(request) { mutableStateListOf(*Array(request.questions.size) { "" }) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        request.questions.forEachIndexed { i, q ->
            Text(q.text, style = MaterialTheme.typography.titleSmall)
            // Each option draws a filled or empty marker depending on whether it is the stored
            // answer; tapping an option stores its text.
            q.options.forEach { option -> Text((if (answers[i] == option) "● " else "○ ") + option, Modifier.fillMaxWidth().clickable { answers[i] = option }.padding(4.dp)) }
            // The free-text field shows the answer only when it is not one of the options.
            // Example: with options yes and no, choosing yes empties the field, while typing maybe
            // deselects both options.
            OutlinedTextField(answers[i].takeIf { it !in q.options }.orEmpty(), { answers[i] = it }, Modifier.fillMaxWidth(), label = S.lambda_1765483610)
        }
        Row {
            // Sends the answers in question order, then closes the sheet.
            TextButton(onClick = { viewModel.answer(request, answers.toList()); dismiss() }, content = S.lambda_neg731649371)
            TextButton(onClick = { viewModel.skip(request); dismiss() }, content = S.lambda_167960464)
        }
    }
}

@Composable
private fun AgentwireQueueSheet(queue: List<String>, viewModel: AgentwireViewModel) {
    Column(Modifier.padding(16.dp)) {
        queue.forEachIndexed { i, prompt ->
            var text by remember(prompt) { mutableStateOf(prompt) }
            OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth())
            Row {
                // Moves, saves and deletes address entries by their current index.
                TextButton(onClick = { viewModel.moveQueued(i, -1) }, content = S.lambda_1197298398)
                TextButton(onClick = { viewModel.moveQueued(i, 1) }, content = S.lambda_1434779399)
                TextButton(onClick = { viewModel.saveQueued(i, text) }, content = S.lambda_neg259296858)
                TextButton(onClick = { viewModel.deleteQueued(i) }, content = S.lambda_neg1953373115)
            }
        }
        TextButton(onClick = { viewModel.clearQueue() }, content = S.lambda_neg374065693)
    }
}

@Composable
private fun AgentwireLogSheet(log: List<AgentwireLogEntry>) {
    var query by remember { mutableStateOf("") }
    val expandedKeys = remember { mutableStateMapOf<String, Boolean>() }
    Column(Modifier.padding(16.dp)) {
        Text("Session log", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), placeholder = S.lambda_759559546)
        LazyColumn {
            // Filtering is a case-sensitive substring match on the payload, and a blank query
            // shows every entry. Expansion state lives in the sheet, so it is lost when the sheet
            // closes.
            items(log.filter { query.isBlank() || query in it.payload }, key = { it.id }) { AgentwireLogRow(it, expandedKeys) }
        }
    }
}

@Composable
internal fun AgentwireLogRow(entry: AgentwireLogEntry, expandedKeys: SnapshotStateMap<String, Boolean>) {
    val open = expandedKeys[entry.id] ?: false
    // A collapsed entry shows one line; tapping it toggles the full payload.
    Text(entry.payload, Modifier.fillMaxWidth().clickable { expandedKeys[entry.id] = !open }.padding(vertical = 4.dp), maxLines = if (open) Int.MAX_VALUE else 1, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
}

/** Hold to talk: a voice message to the agent's channel. After the microphone permission is granted it records locked, hands-free. */
@Composable
private fun AgentwireHoldToTalk(voice: io.github.renvimex.motd.ui.chat.VoiceMessageViewModel, voiceState: io.github.renvimex.motd.ui.chat.VoiceUiState) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val owner = androidx.lifecycle.compose.LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Holds whether the voice state is Idle and updates on every recomposition, so a start that
    // waits for the resumed state reads the current value.
    val canStart = androidx.compose.runtime.rememberUpdatedState(voiceState == io.github.renvimex.motd.ui.chat.VoiceUiState.Idle)
    // The permission path starts recording with true, while the already-granted path below passes
    // false.
    val permission = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scope.launch { startVoiceWhenResumed(owner, voice, true, canStart) }
    }
    // Stopping asks for review only when the current recording is locked; an unlocked recording
    // stops with review false.
    io.github.renvimex.motd.ui.components.VoiceRecordButton(
        isRecording = voiceState is io.github.renvimex.motd.ui.chat.VoiceUiState.Recording,
        onStart = {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Permission is already held, so recording starts as soon as the lifecycle owner
                // is resumed.
                scope.launch { startVoiceWhenResumed(owner, voice, false, canStart) }
            } else permission.launch(android.Manifest.permission.RECORD_AUDIO)
        },
        onStop = { voice.stop(review = (voiceState as? io.github.renvimex.motd.ui.chat.VoiceUiState.Recording)?.locked == true) },
        onLock = voice::lock,
        onCancel = voice::cancel,
        modifier = Modifier.padding(top = 4.dp).testTag("agentwire_voice").padding(12.dp),
    )
}
