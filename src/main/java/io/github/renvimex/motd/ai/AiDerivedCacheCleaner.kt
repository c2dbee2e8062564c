package io.github.renvimex.motd.ai

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AiDerivedCacheCleaner @Inject constructor(
    private val transcriptCache: AiTranscriptCache,
)
