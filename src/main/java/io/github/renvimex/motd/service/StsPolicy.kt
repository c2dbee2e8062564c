/*
 * Serializable record pairing a host and port with a Long until value.
 */
package io.github.renvimex.motd.service

import kotlinx.serialization.Serializable

@Serializable
data class StsPolicy(
    val host: String,
    val port: Int,
    val until: Long,
)
