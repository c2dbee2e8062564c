package io.github.renvimex.motd.push

enum class PushStage { IDLE, REQUESTING_ENDPOINT, ENDPOINT_RECEIVED, WAITING_FOR_SERVER, REGISTERED, VERIFYING, DELIVERING, FAILED }

data class NetworkPushHealth(
    val supported: Boolean? = null,
    val stage: PushStage = PushStage.IDLE,
    val endpoint: String? = null,
    val warning: String? = null,
    val failure: String? = null,
    val lastDeliveryAt: Long? = null,
)

/** Push is known to work: the server offers it and its registration is past requesting an endpoint and has not failed. A network without it needs its socket. */
internal fun NetworkPushHealth?.pushWorks(): Boolean = this != null && supported == true &&
    stage != PushStage.FAILED && stage != PushStage.IDLE && stage != PushStage.REQUESTING_ENDPOINT
