/*
 * Shows and edits one channel's settings. ChannelInfoScreen loads the view model for bufferId,
 * feeds its state to ChannelInfoContent, and turns its event flows into snackbars and navigation.
 * ChannelInfoContent remembers only which dialog or menu is open and sends every action out
 * through callbacks. Its lazy list holds a header with topic, avatar, notification level, pin,
 * mute and leave, then the channel mode controls, then the searchable member roster. Control rows
 * that need input open a dialog that builds a mode change, such as "+l" with "25", or the ban
 * picker, which builds a mask from a nick, its host or typed text.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.avatar.validateAvatarUrl
import io.github.renvimex.motd.ui.components.Avatar
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.service.RosterLoadState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import io.github.renvimex.motd.ui.channelinfo.ComposableSingletonsBanTargetPickerKt as B
import io.github.renvimex.motd.ui.channelinfo.ComposableSingletonsChannelControlsKt as C
import io.github.renvimex.motd.ui.channelinfo.ComposableSingletonsChannelInfoScreen as S

/**
 * One hour in milliseconds (60 × 60,000 = 3,600,000), passed with the timed all-messages choice;
 * the forever choice passes null instead.
 */
private const val WATCH_MS = 60 * 60_000L

/** Channel info for [bufferId]: leaves back when the leave went out; a member opens the direct chat. */
@Composable
fun ChannelInfoScreen(
    bufferId: Long,
    onBack: () -> Unit,
    onOpenChat: (Long) -> Unit,
    viewModel: ChannelInfoViewModel = hiltViewModel(),
) {
    // Keyed on bufferId, so moving to another channel loads the view model for it.
    LaunchedEffect(bufferId) { viewModel.load(bufferId) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val resources = LocalContext.current.resources
    // The latest tool event, paired with a Long. Because Pair compares both parts, a new Long
    // re-keys the snackbar effect even when the event equals the last one.
    val feedback = remember { mutableStateOf<Pair<Long, ChannelToolEvent>?>(null) }
    // A mutable counter kept across recompositions and handed to the tool-event collector.
    val seq = remember { Ref.LongRef() }
    val scope = rememberCoroutineScope()
    // Keyed on the view model, so each collector starts once per view model and survives
    // recompositions.
    LaunchedEffect(viewModel) { viewModel.operationEvents.collect(LeaveCollector(onBack)) }
    LaunchedEffect(viewModel) { viewModel.toolEvents.collect(ToolFeedbackCollector(seq, feedback)) }
    // A new feedback value restarts this effect, cancelling a snackbar still being shown for the
    // previous value; a null value shows nothing.
    LaunchedEffect(feedback.value) {
        val text = when (val e = feedback.value?.second ?: return@LaunchedEffect) {
            is ChannelToolEvent.Sent -> resources.getString(
                when (e.summary) {
                    ChannelToolSummary.MODE -> R.string.channelinfo_tool_sent_mode
                    ChannelToolSummary.BAN -> R.string.channelinfo_tool_sent_ban
                    ChannelToolSummary.UNBAN -> R.string.channelinfo_tool_sent_unban
                    ChannelToolSummary.EXCEPTION -> R.string.channelinfo_tool_sent_exception
                },
            )
            is ChannelToolEvent.InviteRequestSent -> "${e.nick} → ${e.channel}"
            // A failed invite and a missing connection share one message.
            ChannelToolEvent.InviteSendFailed, ChannelToolEvent.NotConnected -> resources.getString(R.string.channelinfo_tool_not_connected)
        }
        snackbar.showSnackbar(text)
    }
    LaunchedEffect(viewModel) { viewModel.avatarEvents.collect(AvatarResultCollector(snackbar, resources)) }
    // Keyed on the leave state, so the failure snackbar appears once each time the state becomes
    // Failed, not on every recomposition.
    LaunchedEffect(state.leave) {
        if (state.leave == LeaveMutationState.Failed) snackbar.showSnackbar(resources.getString(R.string.channelinfo_leave_failed))
    }
    // The avatar file callback splits on the upload flag: true uploads the picked image, and false
    // sets it as a local file.
    ChannelInfoContent(
        state = state,
        onNavigateBack = onBack,
        onSetMuted = viewModel::setMuted,
        onSetPinned = viewModel::setPinned,
        onLeave = viewModel::leave,
        onMemberQueryChange = viewModel::setMemberQuery,
        onMemberClick = { nick -> viewModel.openQuery(nick, onOpenChat) },
        onNotifyLevel = viewModel::setNotifyLevel,
        onSetTopic = { topic ->
            scope.launch { if (!viewModel.setTopic(topic)) snackbar.showSnackbar(resources.getString(R.string.channelinfo_topic_edit_failed)) }
        },
        onMode = viewModel::setMode,
        onBan = viewModel::ban,
        onCustomMode = viewModel::customMode,
        onInvite = viewModel::invite,
        resolveHost = viewModel::resolveHost,
        onAvatarUrl = viewModel::setAvatarUrl,
        onResetAvatar = viewModel::resetAvatar,
        onAvatarFile = { uri, upload -> if (upload) viewModel.uploadAvatar(uri) else viewModel.setAvatarFile(uri) },
        onShareAvatar = viewModel::shareAvatar,
        snackbar = snackbar,
    )
}

/**
 * Every callback but the first few has a no-op default, so a caller can pass just the state and
 * the handlers it needs. A null channel, as before loading, renders as empty text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelInfoContent(
    state: ChannelInfoUiState,
    onNavigateBack: () -> Unit,
    onSetMuted: (Boolean) -> Unit,
    onSetPinned: (Boolean) -> Unit,
    onLeave: () -> Unit,
    onMemberQueryChange: (String) -> Unit,
    onMemberClick: (String) -> Unit = {},
    onNotifyLevel: (ChannelNotifyLevel, Long?) -> Unit = { _, _ -> },
    onSetTopic: (String) -> Unit = {},
    onMode: (String, String?, ChannelToolSummary) -> Unit = { _, _, _ -> },
    onBan: (String, Boolean) -> Unit = { _, _ -> },
    onCustomMode: (String, String) -> Unit = { _, _ -> },
    onInvite: (String) -> Unit = {},
    resolveHost: suspend (String) -> String? = { null },
    onAvatarUrl: (String) -> Unit = {},
    onResetAvatar: () -> Unit = {},
    onAvatarFile: (android.net.Uri, Boolean) -> Unit = { _, _ -> },
    onShareAvatar: () -> Unit = {},
    snackbar: SnackbarHostState = remember { SnackbarHostState() },
) {
    val room = state.channel
    var editTopic by remember { mutableStateOf(false) }
    var confirmLeave by remember { mutableStateOf(false) }
    var notifyMenu by remember { mutableStateOf(false) }
    // The open control dialog, or null; control rows set it and the dialog host clears it on
    // dismiss.
    var dialog by remember { mutableStateOf<ChannelControlDialog?>(null) }
    var inviting by remember { mutableStateOf(false) }
    var editAvatar by remember { mutableStateOf(false) }
    Scaffold(
        topBar = { TopAppBar(title = S.titleText, navigationIcon = { IconButton(onNavigateBack, content = S.backIcon) }) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).testTag("channel_info")) {
            item {
                ListItem(
                    headlineContent = { Text(room?.displayName.orEmpty(), style = MaterialTheme.typography.titleLarge) },
                    supportingContent = { Text(room?.topic.orEmpty(), Modifier.testTag("channel_topic")) },
                    trailingContent = { IconButton({ editTopic = true }, Modifier.testTag("topic_edit"), content = S.topicEditIcon) },
                )
                // Tapping anywhere on the row opens the avatar dialog. The avatar is drawn from
                // the channel's display name, network and any override model.
                ListItem(
                    headlineContent = S.avatarEditLabel,
                    modifier = Modifier.clickable { editAvatar = true },
                    leadingContent = { Avatar(room?.displayName.orEmpty(), isChannel = true, networkId = room?.networkId, conversationModel = room?.avatarOverrideModel) },
                    trailingContent = S.avatarEditIcon,
                )
                Box {
                    ListItem(
                        headlineContent = S.notificationsLabel,
                        supportingContent = { Text(notifyLabel(state.notifyLevel)) },
                        modifier = Modifier.clickable { notifyMenu = true },
                    )
                    // Each entry closes the menu before applying its choice. The two all-messages
                    // entries differ only in duration: one hour through WATCH_MS, or null for no
                    // end.
                    DropdownMenu(notifyMenu, { notifyMenu = false }) {
                        listOf(
                            R.string.channelinfo_notify_mentions to { onNotifyLevel(ChannelNotifyLevel.MentionsOnly, null) },
                            R.string.channelinfo_notify_all to { onNotifyLevel(ChannelNotifyLevel.All(null, false), WATCH_MS) },
                            R.string.channelinfo_notify_all_forever to { onNotifyLevel(ChannelNotifyLevel.All(null, false), null) },
                            R.string.channelinfo_notify_muted to { onNotifyLevel(ChannelNotifyLevel.Muted, null) },
                        ).forEach { (label, pick) -> DropdownMenuItem({ Text(stringResource(label)) }, { notifyMenu = false; pick() }) }
                    }
                }
                Row(Modifier.padding(horizontal = 8.dp)) {
                    // Both buttons toggle against the current value; a null channel counts as
                    // unpinned and unmuted, so the first tap pins or mutes.
                    TextButton({ onSetPinned(room?.pinned != true) }) { Text(stringResource(if (room?.pinned == true) R.string.channelinfo_unpin else R.string.channelinfo_pin)) }
                    TextButton({ onSetMuted(room?.muted != true) }) { Text(stringResource(if (room?.muted == true) R.string.channelinfo_unmute else R.string.channelinfo_mute)) }
                    // Only opens the confirmation dialog; onLeave runs from that dialog's confirm
                    // button.
                    TextButton({ confirmLeave = true }) { Text(stringResource(R.string.channelinfo_leave), color = MaterialTheme.colorScheme.error) }
                }
                HorizontalDivider()
            }
            // Mode rows call onMode directly; rows needing input open a control dialog or the
            // invite field through the other two callbacks.
            channelControls(onMode, { dialog = it }, { inviting = true })
            members(state, onMemberQueryChange, onMemberClick)
        }
    }
    // The field starts from the current topic; saving sends the text as typed and closes the
    // dialog.
    if (editTopic) {
        TextDialog(room?.topic.orEmpty(), S.topicEditTitle, S.topicEditHint, S.topicEditSaveLabel, S.topicEditCancelLabel, { editTopic = false }) {
            onSetTopic(it)
            editTopic = false
        }
    }
    if (inviting) {
        TextDialog("", { Text(stringResource(R.string.channelinfo_invite_row)) }, { Text(stringResource(R.string.channelinfo_invite_row_desc)) }, { Text(stringResource(R.string.channelinfo_invite_row)) }, C.lambda1937663202, { inviting = false }) {
            // A blank nick closes the dialog without sending an invite.
            if (it.isNotBlank()) onInvite(it)
            inviting = false
        }
    }
    var uploadAvatar by remember { mutableStateOf(false) }
    // Registered outside the dialog branch, so the launcher exists whenever the avatar dialog asks
    // for a file; a cancelled pick returns null and is ignored.
    val pickAvatar = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) onAvatarFile(uri, uploadAvatar)
    }
    // uploadAvatar is set before the picker launches, so the result callback knows whether to
    // upload the file or use it locally.
    if (editAvatar) AvatarUrlDialog(
        { editAvatar = false }, { onResetAvatar(); editAvatar = false },
        { upload -> uploadAvatar = upload; editAvatar = false; pickAvatar.launch(arrayOf("image/*")) }, { onShareAvatar(); editAvatar = false },
    ) { onAvatarUrl(it); editAvatar = false }
    if (confirmLeave) {
        AlertDialog(
            onDismissRequest = { confirmLeave = false },
            title = S.leaveConfirmTitle,
            text = { Text(stringResource(R.string.channelinfo_leave_confirm_message)) },
            confirmButton = { TextButton({ confirmLeave = false; onLeave() }, Modifier.testTag("leave_confirm"), content = S.leaveConfirmLabel) },
            dismissButton = { TextButton({ confirmLeave = false }, content = S.leaveCancelLabel) },
        )
    }
    // The host gets every member from the sections for the ban picker's suggestions; fools are not
    // passed.
    dialog?.let { ChannelControlDialogHost(it, state.members.flatMap(MemberSection::members), onMode, onBan, onCustomMode, resolveHost) { dialog = null } }
}

/**
 * A timed all-messages level shows the minutes left, so minutesLeft 42 gives the all label
 * followed by " · 42 min". When overridesMute is set, its note is appended after a space.
 */
@Composable
private fun notifyLabel(level: ChannelNotifyLevel): String = when (level) {
    ChannelNotifyLevel.MentionsOnly -> stringResource(R.string.channelinfo_notify_mentions)
    ChannelNotifyLevel.Muted -> stringResource(R.string.channelinfo_notify_muted)
    is ChannelNotifyLevel.All -> listOfNotNull(
        if (level.minutesLeft == null) stringResource(R.string.channelinfo_notify_all_forever) else "${stringResource(R.string.channelinfo_notify_all)} · ${level.minutesLeft} min",
        if (level.overridesMute) stringResource(R.string.channelinfo_notify_overrides_mute) else null,
    ).joinToString(" ")
}

/**
 * On/off channel modes as letter, title and description. Each becomes a row whose buttons send
 * "+letter" or "-letter" with no argument.
 */
private val MODES = listOf(
    Triple('i', R.string.channelinfo_mode_invite_only, R.string.channelinfo_mode_invite_only_desc),
    Triple('m', R.string.channelinfo_mode_moderated, R.string.channelinfo_mode_moderated_desc),
    Triple('n', R.string.channelinfo_mode_no_external, R.string.channelinfo_mode_no_external_desc),
    Triple('s', R.string.channelinfo_mode_secret, R.string.channelinfo_mode_secret_desc),
    Triple('t', R.string.channelinfo_mode_topic_lock, R.string.channelinfo_mode_topic_lock_desc),
)

/**
 * Adds the controls section to the lazy list: one row per simple mode, then rows that open a
 * dialog for a key, limit, ban, exception, invite exception or custom mode, then the invite row.
 */
private fun LazyListScope.channelControls(
    onMode: (String, String?, ChannelToolSummary) -> Unit,
    onDialog: (ChannelControlDialog) -> Unit,
    onInvite: () -> Unit,
) {
    item { Text(stringResource(R.string.channelinfo_controls_title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleSmall) }
    MODES.forEach { (letter, title, desc) ->
        item {
            ListItem(
                headlineContent = { Text(stringResource(title)) },
                supportingContent = { Text(stringResource(desc)) },
                trailingContent = {
                    Row {
                        // Test tags carry the letter, so the "t" row's buttons are mode_on_t and
                        // mode_off_t.
                        TextButton({ onMode("+$letter", null, ChannelToolSummary.MODE) }, Modifier.testTag("mode_on_$letter"), content = C.lambda1922032659)
                        TextButton({ onMode("-$letter", null, ChannelToolSummary.MODE) }, Modifier.testTag("mode_off_$letter"), content = C.lambda207195274)
                    }
                },
            )
        }
    }
    // Exceptions and invite exceptions share one dialog type, told apart by mode letter ("e" or
    // "I") and by the invite flag that picks its title.
    listOf(
        Triple(R.string.channelinfo_key_row, R.string.channelinfo_key_row_desc) { onDialog(ChannelControlDialog.Key) },
        Triple(R.string.channelinfo_limit_row, R.string.channelinfo_limit_row_desc) { onDialog(ChannelControlDialog.Limit) },
        Triple(R.string.channelinfo_bans_row, R.string.channelinfo_ban_persists) { onDialog(ChannelControlDialog.Ban) },
        Triple(R.string.channelinfo_excepts_row, R.string.channelinfo_excepts_desc) { onDialog(ChannelControlDialog.Except('e', false)) },
        Triple(R.string.channelinfo_invex_row, R.string.channelinfo_invex_desc) { onDialog(ChannelControlDialog.Except('I', true)) },
        Triple(R.string.channelinfo_custom_mode_row, R.string.channelinfo_custom_mode_desc) { onDialog(ChannelControlDialog.CustomMode) },
        Triple(R.string.channelinfo_invite_row, R.string.channelinfo_invite_row_desc, onInvite),
    ).forEach { (title, desc, open) ->
        item { ListItem({ Text(stringResource(title)) }, Modifier.clickable(onClick = open), supportingContent = { Text(stringResource(desc)) }) }
    }
    item { HorizontalDivider() }
}

/**
 * Adds the roster: a header with the count, a loading note and the search field, then a no-match
 * note, one heading and group of rows per prefix section, and finally the fools group.
 */
private fun LazyListScope.members(state: ChannelInfoUiState, onQuery: (String) -> Unit, onMemberClick: (String) -> Unit) {
    val roster = rosterPresentation(state.memberTotalCount, state.rosterLoadState)
    item {
        // countText may be null, and then no count heading is shown.
        roster.countText?.let { Text(pluralStringResource(R.plurals.channelinfo_members, it, it), Modifier.padding(16.dp), style = MaterialTheme.typography.titleSmall) }
        // While loading, the stale message is shown when roster.isLoadingMore is true, and the
        // loading message otherwise.
        if (state.rosterLoadState == RosterLoadState.LOADING) {
            Text(stringResource(if (roster.isLoadingMore) R.string.channelinfo_members_stale else R.string.channelinfo_members_loading), Modifier.padding(16.dp))
        }
        // The clear button appears only when the query has text, and it resets the query to empty.
        OutlinedTextField(
            state.memberQuery, onQuery,
            Modifier.padding(horizontal = 16.dp).testTag("member_search"),
            placeholder = S.memberSearchHint,
            leadingIcon = S.memberSearchIcon,
            trailingIcon = if (state.memberQuery.isEmpty()) null else ({ IconButton({ onQuery("") }, content = S.memberSearchClearIcon) }),
            singleLine = true,
        )
    }
    // The no-match note appears only for a non-blank query; an empty roster with no query shows
    // nothing.
    if (state.members.isEmpty() && state.memberQuery.isNotBlank()) item(content = S.memberSearchEmpty)
    // A section without a prefix character gets the regular-members heading.
    state.members.forEach { section ->
        item { Text(section.prefix?.toString() ?: stringResource(R.string.channelinfo_section_regular), Modifier.padding(start = 16.dp, top = 8.dp), color = MaterialTheme.colorScheme.primary) }
        val items = section.members
        val row = ChannelInfoMemberItem(items, state.channel, state, onMemberClick)
        // The key lambda takes each member's nick, so a row keeps its identity when the list
        // reorders.
        items(items.size, ChannelInfoItemKey({ (it as MemberEntity).nick }, items), ChannelInfoItemContentType(ChannelInfoDefaultContentType, items)) { row(this, it) }
    }
    if (state.fools.isNotEmpty()) {
        item { Text(stringResource(R.string.channelinfo_fools_section), Modifier.padding(start = 16.dp, top = 8.dp), color = MaterialTheme.colorScheme.primary) }
        val fools = state.fools
        val row = ChannelInfoFadedMemberItem(fools, state.channel, onMemberClick)
        // Fool keys are prefixed with "fool:" so that a nick also present in a member section
        // still gets a distinct key, which LazyColumn requires.
        items(fools.size, ChannelInfoFoolItemKey({ "fool:" + (it as MemberEntity).nick }, fools), ChannelInfoFoolItemContentType(ChannelInfoDefaultContentType, fools)) { row(this, it) }
    }
}

@Composable
fun MemberRow(member: MemberEntity, networkId: Long?, highlighted: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    ListItem(
        headlineContent = { Text(member.prefixes.take(1) + member.nick) },
        modifier = modifier.clickable(onClick = onClick).testTag("member_${member.nick}"),
        trailingContent = if (highlighted) S.starIcon else null,
    )
}

/**
 * Single-field dialog used for the topic and the invite. The text starts from initial when the
 * dialog enters composition and is handed unchanged to onConfirm; closing the dialog is left to
 * the caller.
 */
@Composable
private fun TextDialog(
    initial: String,
    title: @Composable () -> Unit,
    hint: @Composable () -> Unit,
    confirm: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
    cancel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    var text by remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        text = { OutlinedTextField(text, { text = it }, Modifier.testTag("dialog_field"), placeholder = hint) },
        confirmButton = { TextButton({ onConfirm(text) }, content = confirm) },
        dismissButton = { TextButton(onDismiss, content = cancel) },
    )
}

/**
 * Dialog for a control row that needs input. The ban case hands over to BanTargetPicker and
 * returns; the other kinds share one AlertDialog whose field, buttons and mode string depend on
 * the kind.
 */
@Composable
private fun ChannelControlDialogHost(
    dialog: ChannelControlDialog,
    members: List<MemberEntity>,
    onMode: (String, String?, ChannelToolSummary) -> Unit,
    onBan: (String, Boolean) -> Unit,
    onCustomMode: (String, String) -> Unit,
    resolveHost: suspend (String) -> String?,
    onDismiss: () -> Unit,
) {
    // value is the main field for every kind; args is used only by the custom mode form.
    var value by remember { mutableStateOf("") }
    var args by remember { mutableStateOf("") }
    when (dialog) {
        // A fresh ban state is remembered each time the ban dialog opens.
        ChannelControlDialog.Ban -> return BanTargetPicker(remember { BanTargetState(null) }, members, resolveHost, { mask, remove -> onBan(mask, remove); onDismiss() }, onDismiss)
        else -> Unit
    }
    // Only the key is checked: a key containing a space or comma is flagged and cannot be set, and
    // every other kind passes.
    val keyOk = dialog != ChannelControlDialog.Key || value.none { it == ' ' || it == ',' }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                stringResource(
                    when (dialog) {
                        ChannelControlDialog.Key -> R.string.channelinfo_key_dialog_title
                        ChannelControlDialog.Limit -> R.string.channelinfo_limit_dialog_title
                        is ChannelControlDialog.Except -> if (dialog.invite) R.string.channelinfo_invex_dialog_title else R.string.channelinfo_excepts_dialog_title
                        else -> R.string.channelinfo_custom_mode_row
                    },
                ),
            )
        },
        text = {
            Column {
                when (dialog) {
                    ChannelControlDialog.Key -> OutlinedTextField(value, { value = it }, Modifier.testTag("dialog_field"), label = C.lambda_638054534, supportingText = C.lambda1998568135, isError = !keyOk)
                    // The limit field drops every non-digit, so pasting "2a5" leaves "25" and +l
                    // always receives digits.
                    ChannelControlDialog.Limit -> OutlinedTextField(value, { value = it.filter(Char::isDigit) }, Modifier.testTag("dialog_field"), label = C.lambda565683294, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                    is ChannelControlDialog.Except -> OutlinedTextField(value, { value = it }, Modifier.testTag("dialog_field"), label = B.lambda_1507440536, supportingText = B.lambda1458478581)
                    else -> {
                        OutlinedTextField(value, { value = it }, Modifier.testTag("dialog_field"), label = C.lambda583581360)
                        OutlinedTextField(args, { args = it }, label = C.lambda470440281)
                    }
                }
            }
        },
        confirmButton = {
            Row {
                // Sends the kind's "+" mode with the value, trimmed for the key and exceptions, or
                // sends the custom mode and its arguments as typed, then closes.
                val set: () -> Unit = {
                    when (dialog) {
                        ChannelControlDialog.Key -> onMode("+k", value.trim(), ChannelToolSummary.MODE)
                        ChannelControlDialog.Limit -> onMode("+l", value, ChannelToolSummary.MODE)
                        is ChannelControlDialog.Except -> onMode("+${dialog.letter}", value.trim(), ChannelToolSummary.EXCEPTION)
                        else -> onCustomMode(value, args)
                    }
                    onDismiss()
                }
                when (dialog) {
                    ChannelControlDialog.Key -> {
                        // Removing the key sends "-k" with "*" as its argument rather than the old
                        // key.
                        TextButton({ onMode("-k", "*", ChannelToolSummary.MODE); onDismiss() }, content = C.lambda_2017177753)
                        TextButton(set, enabled = value.isNotBlank() && keyOk, content = C.lambda537473150)
                    }
                    ChannelControlDialog.Limit -> {
                        // Removing the limit sends "-l" with no argument and needs no input.
                        TextButton({ onMode("-l", null, ChannelToolSummary.MODE); onDismiss() }, content = C.lambda207195274)
                        TextButton(set, enabled = value.isNotEmpty()) { Text(stringResource(R.string.channelinfo_limit_confirm)) }
                    }
                    is ChannelControlDialog.Except -> {
                        // Removing an exception needs its mask, so the button is disabled until
                        // one is typed.
                        TextButton({ onMode("-${dialog.letter}", value.trim(), ChannelToolSummary.EXCEPTION); onDismiss() }, enabled = value.isNotBlank(), content = C.lambda207195274)
                        TextButton(set, enabled = value.isNotBlank(), content = C.lambda1922032659)
                    }
                    else -> TextButton(set, enabled = value.isNotBlank(), content = C.lambda1922032659)
                }
            }
        },
        dismissButton = { TextButton(onDismiss, content = C.lambda1937663202) },
    )
}

/** Picks whom to ban: a member's nick or host, or a mask as typed; bans or removes the ban. */
@Composable
private fun BanTargetPicker(
    state: BanTargetState,
    members: List<MemberEntity>,
    resolveHost: suspend (String) -> String?,
    onConfirm: (String, Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Resolves a host only for the host scope with a non-blank nick; any other combination yields
    // null. Keyed on nick and scope, so each edit restarts the lookup and cancels the previous
    // one.
    val host by produceState<String?>(null, state.nick, state.scope) {
        value = state.nick?.takeIf { state.scope == BanScope.HOST && it.isNotBlank() }?.let { resolveHost(it) }
    }
    // The mask shown in the preview and sent by either button.
    val mask = state.mask(host)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.channelinfo_ban_dialog_title)) },
        text = {
            Column {
                OutlinedTextField(state.nick.orEmpty(), { state.nick = it }, Modifier.testTag("ban_who"), label = B.lambda_1219828637, singleLine = true)
                // Suggests up to three members whose nick starts with the typed text, ignoring
                // case, and leaves out an exact match. Typing "an" with members "Ann", "andy" and
                // "an" suggests Ann and andy.
                val suggestions = state.nick.orEmpty().let { n -> if (n.isBlank()) emptyList() else members.filter { it.nick.startsWith(n, true) && it.nick != n }.take(3) }
                suggestions.forEach { m -> Text(m.nick, Modifier.clickable { state.nick = m.nick }.padding(8.dp)) }
                Row {
                    BanScope.entries.forEach { scope ->
                        FilterChip(
                            state.scope == scope, { state.scope = scope },
                            label = {
                                Text(stringResource(when (scope) { BanScope.NICK -> R.string.channelinfo_ban_scope_nick; BanScope.HOST -> R.string.channelinfo_ban_scope_host; BanScope.CUSTOM -> R.string.channelinfo_ban_scope_custom }))
                            },
                            modifier = Modifier.padding(end = 4.dp),
                        )
                    }
                }
                when (state.scope) {
                    BanScope.NICK -> Text(stringResource(R.string.channelinfo_ban_scope_nick_desc))
                    // While the lookup is pending, or when it finds no host, the host scope shows
                    // the unknown-host note.
                    BanScope.HOST -> Text(if (host == null) stringResource(R.string.channelinfo_ban_scope_host_unknown) else stringResource(R.string.channelinfo_ban_scope_host_desc))
                    BanScope.CUSTOM -> OutlinedTextField(state.customMask, { state.customMask = it }, Modifier.testTag("ban_mask"), label = B.lambda_1507440536, supportingText = B.lambda1458478581)
                }
                Text(mask, Modifier.padding(top = 8.dp).testTag("ban_preview"), style = MaterialTheme.typography.bodySmall)
            }
        },
        confirmButton = {
            Row {
                // The first button passes true, which the host forwards as a removal; the tagged
                // ban_confirm button passes false to set the ban. Both need a non-blank mask.
                TextButton({ onConfirm(mask, true) }, enabled = mask.isNotBlank(), content = B.lambda1881783392)
                TextButton({ onConfirm(mask, false) }, Modifier.testTag("ban_confirm"), enabled = mask.isNotBlank(), content = B.lambda1476225338)
            }
        },
        dismissButton = { TextButton(onDismiss, content = B.lambda1791467092) },
    )
}

/** A conversation's avatar from an image file, an upload (shared) or an image link (a link that is no https URL is refused in place); share or reset it. */
@Composable
private fun AvatarUrlDialog(onDismiss: () -> Unit, onReset: () -> Unit, onPick: (Boolean) -> Unit, onShare: () -> Unit, onSave: (String) -> Unit) {
    // Turns on after a refused save and off again at the next edit.
    var text by remember { mutableStateOf("") }
    var invalid by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.avatar_editor_title)) },
        text = {
            Column {
                // onPick(false) uses the picked image as a local file, and onPick(true) uploads
                // it.
                ListItem({ Text(stringResource(R.string.avatar_image_file)) }, Modifier.clickable { onPick(false) }, supportingContent = { Text(stringResource(R.string.avatar_image_file_desc)) })
                ListItem({ Text(stringResource(R.string.avatar_upload)) }, Modifier.clickable { onPick(true) }, supportingContent = { Text(stringResource(R.string.avatar_upload_desc)) })
                ListItem({ Text(stringResource(R.string.avatar_share)) }, Modifier.clickable(onClick = onShare))
                OutlinedTextField(
                    text, { text = it; invalid = false }, Modifier.testTag("avatar_url_field"),
                    label = { Text(stringResource(R.string.avatar_url)) }, isError = invalid,
                    supportingText = { Text(stringResource(if (invalid) R.string.avatar_url_invalid else R.string.avatar_url_desc)) },
                )
            }
        },
        confirmButton = { TextButton({ if (validateAvatarUrl(text) == null) invalid = true else onSave(text) }) { Text(stringResource(R.string.avatar_url_save)) } },
        dismissButton = { TextButton(onReset) { Text(stringResource(R.string.avatar_reset_local)) } },
    )
}
