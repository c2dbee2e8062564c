package io.github.renvimex.motd.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import io.github.renvimex.motd.MotdApplication
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.irc.event.IrcClientState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** An invitation's notification actions: join (connecting first when needed) or ignore it. */
class InviteReceiver : BroadcastReceiver() {
    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var applicationScope: CoroutineScope
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (!injected) {
            (BroadcastReceiverComponentManager.generatedComponent(context) as InviteReceiver_GeneratedInjector).injectInviteReceiver(this)
            injected = true
        }
        val bufferId = intent.getLongExtra(EXTRA_BUFFER_ID, -1)
        val eventId = intent.getLongExtra(EXTRA_EVENT_ID, -1)
        if (bufferId < 0 || eventId < 0) return
        val db = (context.applicationContext as MotdApplication).database
        val messages = db.messageDao()
        NotificationManagerCompat.from(context).cancel(TAG_INVITE, bufferId.toInt())
        when (intent.action) {
            ACTION_DECLINE -> finishAfter(applicationScope) { messages.dismissInvite(eventId) }
            ACTION_ACCEPT -> finishAfter(applicationScope) {
                val buffer = db.bufferDao().observeById(bufferId) ?: return@finishAfter
                val channel = intent.getStringExtra(EXTRA_CHANNEL) ?: buffer.displayName
                if (messages.compareAndSetInviteState(eventId, InviteState.PENDING, InviteState.JOINING) == 0) return@finishAfter
                if (connectionManager.connectionStates.value[buffer.networkId] !is IrcClientState.Ready) connectionManager.connect(buffer.networkId)
                val joined = runCatching {
                    withTimeoutOrNull(READY_TIMEOUT_MS) {
                        AcceptInviteReadyLambda(connectionManager, buffer)(this)
                        connectionManager.joinChannel(buffer.networkId, channel)
                    }
                }
                if (joined.getOrNull() == null) messages.failInvite(eventId, joined.exceptionOrNull()?.message ?: "not connected")
            }
        }
    }

    companion object {
        const val ACTION_ACCEPT = "io.github.renvimex.motd.INVITE_ACCEPT"
        const val ACTION_DECLINE = "io.github.renvimex.motd.INVITE_DECLINE"
        const val EXTRA_CHANNEL = "notif_channel"
        private const val READY_TIMEOUT_MS = 50_000L
    }
}
