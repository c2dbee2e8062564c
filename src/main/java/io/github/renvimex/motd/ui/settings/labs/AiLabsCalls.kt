package io.github.renvimex.motd.ui.settings.labs

import io.github.renvimex.motd.ai.AiDerivedCacheCleaner
import io.github.renvimex.motd.ai.AiLabsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AiLabsCalls @Inject constructor(
    private val repository: AiLabsRepository,
    private val cacheCleaner: AiDerivedCacheCleaner,
)
