package io.github.renvimex.motd.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import dagger.hilt.android.internal.managers.ServiceComponentManager
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.event.IrcClientState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/** What the status notification says for these sessions: connected ones, whether others retry, or that nothing is settled yet. */
internal fun statusShape(states: Map<Long, IrcClientState>, activity: ConnectionActivitySnapshot) = StatusNotificationShape(
    connectedCount = states.values.count { it is IrcClientState.Ready },
    reconnecting = activity.initializationComplete && states.values.any { it !is IrcClientState.Ready && !(it is IrcClientState.Failed && it.fatal) },
    starting = !activity.initializationComplete,
)

/**
 * Keeps the process, and with it the sockets, alive while networks stay connected (persistent-socket
 * delivery); its notification tells how many are connected. It stops once no network is kept.
 */
class IrcForegroundService : Service() {
    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var notifications: MotdNotifications
    @Inject lateinit var diagnostics: DiagnosticLogger
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var watcher: Job? = null

    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as IrcForegroundService_GeneratedInjector).injectIrcForegroundService(this)
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val shape = statusShape(connectionManager.connectionStates.value, connectionManager.connectionActivity.value)
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        ServiceCompat.startForeground(this, STATUS_NOTIFICATION_ID, notifications.statusNotification(shape), type)
        if (watcher == null) watcher = scope.launch {
            combine(connectionManager.connectionStates, connectionManager.connectionActivity) { states, activity -> states to activity }
                .distinctUntilChanged()
                .collectLatest { (states, activity) ->
                    notifications.updateStatus(statusShape(states, activity))
                    if (activity.initializationComplete && states.isEmpty()) {
                        delay(STOP_GRACE_MS)
                        diagnostics.record("service", "foreground_stopped") { emptyMap() }
                        stopSelf()
                    }
                }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private companion object {
        const val STOP_GRACE_MS = 5_000L
    }
}
