/*
 * Ingests a batch of observations in input order, first tagging each with how many batch members
 * share its semantic key and its fingerprint key, and with its position among same-fingerprint
 * observations.
 */
package io.github.renvimex.motd.data.sync

internal suspend fun CanonicalTimelineStore.ingestObservationBatch(
    observations: List<TimelineObservation>,
): List<IngestResult> {
    val semanticCounts = observations.groupingBy { it.batchSemanticKey() }.eachCount()
    val exactCounts = observations.groupingBy { it.batchFingerprintKey() }.eachCount()
    val seenExact = mutableMapOf<Any?, Int>()
    return observations.map { observation ->
        val fingerprintKey = observation.batchFingerprintKey()
        // The ordinal counts earlier same-fingerprint observations, so three identical ones get 0,
        // 1 and 2.
        val ordinalInBatch = seenExact.getOrDefault(fingerprintKey, 0)
        seenExact[fingerprintKey] = ordinalInBatch + 1
        // maxOf keeps a larger multiplicity already set, and an existing ordinal is kept.
        val contextualObservation = observation.copy(
            batchSemanticMultiplicity = maxOf(
                observation.batchSemanticMultiplicity,
                semanticCounts.getValue(observation.batchSemanticKey()),
            ),
            batchExactMultiplicity = maxOf(
                observation.batchExactMultiplicity,
                exactCounts.getValue(fingerprintKey),
            ),
            batchExactOrdinal = observation.batchExactOrdinal ?: ordinalInBatch,
        )
        ingestInTransaction(contextualObservation)
    }
}
