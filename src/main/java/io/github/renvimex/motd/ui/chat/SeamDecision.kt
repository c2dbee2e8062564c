package io.github.renvimex.motd.ui.chat

/**
 * What the seam machinery should do about a gap. Every case except [Start]
 * means no request is issued.
 */
internal sealed interface SeamDecision {
    /** The seam loading gate is closed. */
    data object GateClosed : SeamDecision

    /** Nobody at this gap wants older history. */
    data object NoDemand : SeamDecision

    /** Recovery at this target is not possible. */
    data object NotRecoverable : SeamDecision

    /** Waiting for the user to tap retry. */
    data object AwaitingRetryTap : SeamDecision

    /** A request was already tried at this depth. */
    data object AlreadyTriedAtDepth : SeamDecision

    /** Issue this exact request. */
    data class Start(
        val request: GapFillRequest,
    ) : SeamDecision
}
