package io.github.renvimex.motd.push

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
    fun start() = Unit
}
