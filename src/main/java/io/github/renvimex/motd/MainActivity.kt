package io.github.renvimex.motd

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.ui.components.CertPromptViewModel
import io.github.renvimex.motd.ui.components.CertTrustDialog
import io.github.renvimex.motd.ui.nav.NotificationTarget

internal fun parseJoinInvitePayload(intent: Intent?): String? {
    if (intent?.action != Intent.ACTION_VIEW) return null
    val data = intent.data ?: return null
    if (data.scheme != "motd" || intent.data?.host != "invite") return null
    val encoded = runCatching {
        // Parsing and then encoding again turns the raw link into the codec's own encoded form.
        val invite = JoinInviteCodec.parse(intent.data.toString())
        JoinInviteCodec.encode(invite)
    }
    return encoded.getOrElse { "" }
}

internal fun parseNotificationTarget(intent: Intent?): NotificationTarget? {
    if (intent?.action != "io.github.renvimex.motd.OPEN_BUFFER" &&
        intent?.action != "io.github.renvimex.motd.ACCEPT_INVITE"
    ) {
        return null
    }
    // An absent buffer id reads as -1, so such intents give no target.
    val bufferId = intent.getLongExtra("notif_buffer_id", -1)
    if (bufferId < 0) return null
    return NotificationTarget(
        bufferId = bufferId,
        jumpMsgid = intent.getStringExtra("notif_jump_msgid"),
        jumpTimeMs = intent.getLongExtra("notif_jump_time", 0L),
        // A negative event id means none was attached.
        eventId = intent.getLongExtra("notif_event_id", -1L).takeIf { it >= 0 },
    )
}

internal fun warmNotificationEntry(
    intent: Intent?,
    onTarget: (NotificationTarget) -> Unit,
    onCheckpointHistory: (Long) -> Unit,
) {
    val target = parseNotificationTarget(intent) ?: return
    // The target is handed over first, and history is then checkpointed for that same buffer.
    onTarget(target)
    onCheckpointHistory(target.bufferId)
}

@Composable
internal fun CertTrustDialogHost(
    model: CertPromptViewModel = hiltViewModel(),
) {
    val prompts = model.certPrompts.collectAsStateWithLifecycle().value
    // Only the head of the prompt list is shown; the next one appears once the list changes.
    val prompt = prompts.firstOrNull() ?: return
    CertTrustDialog(
        prompt = prompt,
        onTrust = { model.trust(prompt) },
        onDismiss = { model.dismiss(prompt) },
    )
}
