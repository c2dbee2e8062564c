package io.github.renvimex.motd.ui.settings.labs

import android.net.Uri
import io.github.renvimex.motd.ai.AiDerivedCacheCleaner
import io.github.renvimex.motd.ai.AiFeature
import io.github.renvimex.motd.ai.AiLabsRepository
import io.github.renvimex.motd.ai.AiTranscriptionSettings
import javax.inject.Inject
import javax.inject.Singleton

/** What the AI Labs screens call: the repository's operations and the cache cleaner. */
@Singleton
class AiLabsCalls @Inject constructor(
    private val repository: AiLabsRepository,
    private val cacheCleaner: AiDerivedCacheCleaner,
) {
    val state get() = repository.state

    suspend fun importModel(uri: Uri) = repository.importModel(uri)

    suspend fun assign(feature: AiFeature, modelId: String) = repository.assign(feature, modelId)

    suspend fun setFeatureEnabled(feature: AiFeature, enabled: Boolean) = repository.setFeatureEnabled(feature, enabled)

    suspend fun saveSettings(modelId: String, settings: AiTranscriptionSettings) = repository.saveSettings(modelId, settings)

    suspend fun delete(modelId: String) = repository.delete(modelId)

    suspend fun clearCaches() = cacheCleaner.clear()
}
