package io.github.renvimex.motd.ai

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class AiLabsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val coordinator: AiExecutionCoordinator,
    private val scope: CoroutineScope,
)
