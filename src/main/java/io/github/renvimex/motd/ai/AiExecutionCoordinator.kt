package io.github.renvimex.motd.ai

import io.github.renvimex.motd.service.AppVisibility
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class AiExecutionCoordinator @Inject constructor(
    private val speechRuntime: SpeechModelRuntime,
    private val appVisibility: AppVisibility,
    private val unloadDispatcher: CoroutineDispatcher,
    private val applicationScope: CoroutineScope,
) {
    fun start() {
        applicationScope.launch {
            appVisibility.onScreen.drop(1).filter { !it }.collect { withContext(unloadDispatcher) { speechRuntime.unload() } }
        }
    }
}
