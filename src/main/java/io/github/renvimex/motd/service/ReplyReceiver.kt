package io.github.renvimex.motd.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class ReplyReceiver : BroadcastReceiver() {
    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var applicationScope: CoroutineScope
    @Inject lateinit var diagnostics: DiagnosticLogger
    @Inject lateinit var notifications: MotdNotifications
    @Inject lateinit var draftStore: ComposerDraftStore

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as ReplyReceiver_GeneratedInjector).injectReplyReceiver(this)
    }
}
