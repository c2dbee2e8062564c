/*
 * Handles a notification's inline reply off the main thread. `finishAfter` holds the broadcast
 * open while the send runs in the app scope. Only an accepted, sent message clears the
 * notification; any other outcome is logged and the text is kept as the chat's draft.
 */
package io.github.renvimex.motd.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs [block] in [scope] and keeps the broadcast alive until it ends. */
internal fun BroadcastReceiver.finishAfter(scope: CoroutineScope, block: suspend () -> Unit) {
    // `finish` sits in `finally`, so the broadcast is released even when `block` throws.
    val pending: BroadcastReceiver.PendingResult? = goAsync()
    scope.launch {
        try {
            block()
        } finally {
            pending?.finish()
        }
    }
}

/** A notification's inline reply: sends it to the chat; when it does not go out, the text waits in the chat's draft. */
class ReplyReceiver : BroadcastReceiver() {
    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var applicationScope: CoroutineScope
    @Inject lateinit var diagnostics: DiagnosticLogger
    @Inject lateinit var notifications: MotdNotifications
    @Inject lateinit var draftStore: ComposerDraftStore
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        // Injection is done by hand once per receiver instance, through the Hilt component for
        // broadcast receivers.
        if (!injected) {
            (BroadcastReceiverComponentManager.generatedComponent(context) as ReplyReceiver_GeneratedInjector).injectReplyReceiver(this)
            injected = true
        }
        val bufferId = intent.getLongExtra(EXTRA_BUFFER_ID, -1)
        val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(REPLY_KEY)?.toString()?.trim()
        // An id of -1 means the extra is missing. A reply that is blank once trimmed is dropped
        // without sending.
        if (bufferId < 0 || text.isNullOrEmpty()) return
        finishAfter(applicationScope) {
            val result = try {
                connectionManager.sendMessage(bufferId, text)
            } catch (e: Exception) {
                SendAcceptance.Rejected(e.toString())
            }
            // Any other acceptance, even an accepted message not marked SENT, counts as not sent
            // and keeps the draft.
            if (result is SendAcceptance.Accepted && result.wire == ImmediateWireAcceptance.SENT) {
                notifications.cancel(bufferId)
                return@finishAfter
            }
            diagnostics.record("notification", "reply_not_sent") { mapOf("bufferId" to bufferId, "result" to result.toString()) }
            draftStore.keepRejectedReply(bufferId, text)
            notifications.replyKeptAsDraft(bufferId)
        }
    }
}
