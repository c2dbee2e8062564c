package io.github.renvimex.motd.ai

import javax.inject.Inject
import javax.inject.Singleton

/** Clears what the models made (transcripts); the models stay. */
@Singleton
class AiDerivedCacheCleaner @Inject constructor(
    private val transcriptCache: AiTranscriptCache,
) {
    suspend fun clear() {
        if (!transcriptCache.clear()) throw AiLabsException(AiLabsFailureKind.CACHE_CLEAR)
    }
}
