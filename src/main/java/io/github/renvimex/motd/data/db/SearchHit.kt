/*
 * Carries a matched event with the buffer and network fields, including case mapping and channel
 * types.
 */
package io.github.renvimex.motd.data.db

data class SearchHit(
    val message: TimelineEventEntity,
    val bufferDisplayName: String,
    val networkName: String,
    val bufferType: BufferType,
    val networkId: Long,
    val avatarOverrideModel: String?,
    val caseMapping: String?,
    val chanTypes: String?,
)
