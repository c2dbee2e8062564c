package io.github.renvimex.motd.push

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.service.ConnectionManagerImpl
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class PushLifecycleCoordinator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connectionManager: ConnectionManagerImpl,
    private val diagnostics: DiagnosticLogger,
    private val scope: CoroutineScope,
) {
    /** Starts the connections, and tells the manager whether the app is on screen. */
    fun start() {
        connectionManager.start()
        scope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.currentStateFlow.collect { state ->
                val foreground = state.isAtLeast(Lifecycle.State.STARTED)
                if (foreground == connectionManager.appForeground) return@collect
                connectionManager.appForeground = foreground
                connectionManager.evaluatePushMode()
            }
        }
    }
}
