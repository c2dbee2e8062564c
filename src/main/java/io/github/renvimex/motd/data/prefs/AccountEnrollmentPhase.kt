/*
 * Serializable stages an enrollment draft can be in; drafts start at PREPARED unless another phase
 * is given.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

@Serializable
enum class AccountEnrollmentPhase {
    PREPARED,
    AWAITING_VERIFICATION,
    ACTIVATING,
}
