package io.github.renvimex.motd.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class InviteReceiver : BroadcastReceiver() {
    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var applicationScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as InviteReceiver_GeneratedInjector).injectInviteReceiver(this)
    }
}
