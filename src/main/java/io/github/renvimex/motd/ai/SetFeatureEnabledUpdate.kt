/*
 * Builds a state transform that toggles a feature: disabling needs no checks, while enabling
 * requires an assigned model that exists and is ready for the feature's capability.
 */
package io.github.renvimex.motd.ai

internal class SetFeatureEnabledUpdate(
    private val enabled: Boolean,
    private val feature: AiFeature,
) : (AiLabsState) -> AiLabsState {
    override fun invoke(current: AiLabsState): AiLabsState {
        // Disabling returns before any model lookup, so a feature can be turned off even when it
        // has no usable model.
        if (!enabled) return current.copy(enabledFeatures = current.enabledFeatures - feature)
        val id =
            assignedModelId(current, feature)
                ?: throw AiLabsException(AiLabsFailureKind.MODEL_NOT_READY)
        val model =
            current.models.firstOrNull { it.id == id }
                ?: throw AiLabsException(AiLabsFailureKind.MODEL_NOT_READY)
        if (!model.isReadyFor(feature.requiredCapability, current.settingsFor(id, feature.requiredCapability))) {
            throw AiLabsException(AiLabsFailureKind.MODEL_NOT_READY)
        }
        return current.copy(enabledFeatures = current.enabledFeatures + feature)
    }
}
