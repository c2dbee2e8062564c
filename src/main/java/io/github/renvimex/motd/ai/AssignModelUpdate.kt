/*
 * Builds a state transform that assigns one model to a feature, after checking that the model
 * exists and is ready for the feature's required capability under its current settings.
 */
package io.github.renvimex.motd.ai

internal class AssignModelUpdate(
    private val feature: AiFeature,
    private val modelId: String,
) : (AiLabsState) -> AiLabsState {
    override fun invoke(current: AiLabsState): AiLabsState {
        val model =
            current.models.firstOrNull { it.id == modelId }
                ?: throw AiLabsException(AiLabsFailureKind.MODEL_NOT_FOUND)
        val capability = feature.requiredCapability
        if (!model.isReadyFor(capability, current.settingsFor(modelId, capability))) {
            throw AiLabsException(AiLabsFailureKind.MODEL_NOT_READY)
        }
        // Removes every existing assignment for this feature before appending the new one, so the
        // feature ends up with exactly one assignment.
        val assignments =
            current.assignments.filterNot { it.feature == feature } +
                AiFeatureAssignment(feature, modelId)
        return current.copy(assignments = assignments)
    }
}
