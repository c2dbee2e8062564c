/*
 * Feeds app visibility and doze state into the connection manager. start first starts the manager.
 * On the main dispatcher it then follows the process lifecycle, writing appForeground and calling
 * evaluatePushMode only when visibility flips. A receiver for device-idle changes copies
 * isDeviceIdleMode into deviceIdle and re-evaluates on the scope. Each write happens before the
 * evaluation that reads it.
 */
package io.github.renvimex.motd.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.service.ConnectionManagerImpl
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class PushLifecycleCoordinator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connectionManager: ConnectionManagerImpl,
    private val diagnostics: DiagnosticLogger,
    private val scope: CoroutineScope,
) {
    /** Starts the connections, and tells the manager whether the app is on screen and whether the device dozes (push delivery closes the sockets then). */
    fun start() {
        connectionManager.start()
        scope.launch(Dispatchers.Main) {
            // STARTED and RESUMED count as foreground; CREATED and lower do not.
            ProcessLifecycleOwner.get().lifecycle.currentStateFlow.collect { state ->
                val foreground = state.isAtLeast(Lifecycle.State.STARTED)
                // Moving between STARTED and RESUMED does not change foreground, so evaluation is
                // not re-run for it.
                if (foreground == connectionManager.appForeground) return@collect
                connectionManager.appForeground = foreground
                connectionManager.evaluatePushMode()
            }
        }
        // Without a PowerManager no doze receiver is registered, but the lifecycle collection
        // launched above keeps running.
        val power = context.getSystemService(PowerManager::class.java) ?: return
        val doze = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                connectionManager.deviceIdle = power.isDeviceIdleMode
                diagnostics.record("push", "device_idle") { mapOf("idle" to connectionManager.deviceIdle) }
                // onReceive runs on the main thread, so the evaluation is launched on the scope
                // instead of being called here.
                scope.launch { connectionManager.evaluatePushMode() }
            }
        }
        // Registered on the application context, and not exported, so other apps cannot deliver to
        // it.
        ContextCompat.registerReceiver(context, doze, IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
