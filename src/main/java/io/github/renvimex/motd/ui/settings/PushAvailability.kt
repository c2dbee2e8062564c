/*
 * Holds push-notification readiness as plain values; every field has a default, so an empty
 * instance means webpush is unsupported and notifications are granted.
 */
package io.github.renvimex.motd.ui.settings

data class PushAvailability(
    val bouncerWebpush: Boolean = false,
    val distributorInstalled: Boolean = false,
    val distributors: List<PushDistributor> = emptyList(),
    val selectedDistributor: String? = null,
    val setupStatus: PushSetupStatus = PushSetupStatus.NEEDS_ATTENTION,
    val protectedNetworks: Int = 0,
    val eligibleNetworks: Int = 0,
    val lastSuccessAt: Long? = null,
    val errorCode: String? = null,
    val notificationsGranted: Boolean = true
) {
    val selectable: Boolean
        get() = bouncerWebpush

    /**
     * True only when the bouncer offers webpush but no distributor is installed.
     */
    val needsDistributor: Boolean
        get() = bouncerWebpush && !distributorInstalled
}
