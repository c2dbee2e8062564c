/*
 * Push setup states reported in availability; NEEDS_ATTENTION is the default.
 */
package io.github.renvimex.motd.ui.settings

enum class PushSetupStatus {
    CHOOSE_DISTRIBUTOR,
    REQUESTING_ENDPOINT,
    WAITING_FOR_SERVER,
    VERIFYING,
    ACTIVE,
    PARTIAL_FALLBACK,
    NEEDS_ATTENTION
}
