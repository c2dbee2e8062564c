/*
 * Holds three independent flags about an incoming notification: whether it is eligible, whether
 * eligibility was resolved, and whether it bypasses mute.
 */
package io.github.renvimex.motd.data.sync

internal data class IncomingNotificationDecision(
    val eligible: Boolean,
    val eligibilityResolved: Boolean,
    val bypassesMute: Boolean,
)
