/*
 * Serializable record of one account enrollment in progress for a network: credentials, the chosen
 * provider, the current phase (PREPARED unless given) and an optional verification URL.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

@Serializable
data class AccountEnrollmentDraft(
    val networkId: Long,
    val provider: AccountEnrollmentProvider,
    val account: String,
    val email: String? = null,
    val password: String,
    val phase: AccountEnrollmentPhase = AccountEnrollmentPhase.PREPARED,
    val verificationUrl: String? = null,
)
