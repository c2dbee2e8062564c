/*
 * Tests the AI Labs state rules as pure functions. AssignModelUpdate and SetFeatureEnabledUpdate
 * are each called on an AiLabsState and either return a new state or throw an AiLabsException
 * whose kind names the failure. The fixture has two models: w, capable of TRANSCRIPTION, and l,
 * capable of TEXT.
 */
package io.github.renvimex.motd.ai

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AiLabsRulesTest {
    private val whisper = AiModel("w", "ggml-base.bin", "w.bin", 10, "00", 0, setOf(AiModelCapability.TRANSCRIPTION))
    private val llama = AiModel("l", "qwen.gguf", "l.bin", 10, "11", 0, setOf(AiModelCapability.TEXT))
    private val state = AiLabsState(models = listOf(whisper, llama))

    /**
     * Returns the thrown exception's kind. assertThrows fails the test if no AiLabsException is
     * thrown.
     */
    private fun failure(block: () -> Unit) = assertThrows(AiLabsException::class.java, block).kind

    @Test
    fun aFeatureTakesOnlyAKnownModelReadyForItsCapabilityAndKeepsOne() {
        assertEquals(AiLabsFailureKind.MODEL_NOT_FOUND, failure { AssignModelUpdate(AiFeature.TRANSCRIPTION, "gone")(state) })
        // l exists but lacks TRANSCRIPTION, so the failure is MODEL_NOT_READY rather than
        // MODEL_NOT_FOUND.
        assertEquals(AiLabsFailureKind.MODEL_NOT_READY, failure { AssignModelUpdate(AiFeature.TRANSCRIPTION, "l")(state) })
        val badThreads = state.copy(settings = mapOf("w" to AiTranscriptionSettings(cpuThreads = 0)))
        // Settings with cpuThreads = 0 for w also make it not ready, even though its capability
        // fits.
        assertEquals(AiLabsFailureKind.MODEL_NOT_READY, failure { AssignModelUpdate(AiFeature.TRANSCRIPTION, "w")(badThreads) })
        val assigned = AssignModelUpdate(AiFeature.TEXT, "l")(AssignModelUpdate(AiFeature.TRANSCRIPTION, "w")(state))
        assertEquals(listOf(AiFeatureAssignment(AiFeature.TRANSCRIPTION, "w"), AiFeatureAssignment(AiFeature.TEXT, "l")), assigned.assignments)
        // Assigning the same feature again leaves exactly one assignment for it.
        val again = AssignModelUpdate(AiFeature.TRANSCRIPTION, "w")(assigned)
        assertEquals(1, again.assignments.count { it.feature == AiFeature.TRANSCRIPTION })
    }

    @Test
    fun enablingNeedsAReadyAssignedModelAndDisablingNeverFails() {
        assertEquals(AiLabsFailureKind.MODEL_NOT_READY, failure { SetFeatureEnabledUpdate(true, AiFeature.TRANSCRIPTION)(state) })
        val assigned = AssignModelUpdate(AiFeature.TRANSCRIPTION, "w")(state)
        val on = SetFeatureEnabledUpdate(true, AiFeature.TRANSCRIPTION)(assigned)
        assertTrue(AiFeature.TRANSCRIPTION in on.enabledFeatures)
        val french = on.copy(settings = mapOf("w" to AiTranscriptionSettings(language = "French")))
        // Setting language "French" on w makes enabling fail as not ready, even though w is
        // assigned.
        assertEquals(AiLabsFailureKind.MODEL_NOT_READY, failure { SetFeatureEnabledUpdate(true, AiFeature.TRANSCRIPTION)(french) })
        // Disabling succeeds even on a state with no assignment.
        assertFalse(AiFeature.TRANSCRIPTION in SetFeatureEnabledUpdate(false, AiFeature.TRANSCRIPTION)(state).enabledFeatures)
    }
}
