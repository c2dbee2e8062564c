package io.github.renvimex.motd.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.push.PushHealthStore
import io.github.renvimex.motd.push.pushWorks
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * After boot the process starts, and with it the connection manager, which connects every
 * auto-connect network. This keeps them: in persistent-socket delivery, or for networks whose push
 * does not work, it starts the foreground service; networks that push reach need no socket.
 */
class BootReceiver : BroadcastReceiver() {
    @Inject lateinit var settings: SettingsRepository
    @Inject lateinit var db: MotdDatabase
    @Inject lateinit var pushPrefs: PushPrefs
    @Inject lateinit var pushHealthStore: PushHealthStore
    @Inject lateinit var applicationScope: CoroutineScope
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        if (!injected) {
            (BroadcastReceiverComponentManager.generatedComponent(context) as BootReceiver_GeneratedInjector).injectBootReceiver(this)
            injected = true
        }
        finishAfter(applicationScope) {
            val rows = db.networkDao().connectable()
            val push = settings.settings.first().deliveryMode == DeliveryMode.UNIFIED_PUSH
            val health = if (push) pushHealthStore.snapshot() else emptyMap()
            val needSocket = rows.filter { row ->
                !push || pushPrefs.endpointFor(row.id) == null || !health[row.id].pushWorks()
            }
            if (needSocket.isNotEmpty()) ContextCompat.startForegroundService(context, Intent(context, IrcForegroundService::class.java))
        }
    }
}
