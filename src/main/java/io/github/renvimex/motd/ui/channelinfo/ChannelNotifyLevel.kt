package io.github.renvimex.motd.ui.channelinfo

/** Derived per-channel notification level. */
sealed interface ChannelNotifyLevel {
    /** Only mentions notify; no active watch. */
    data object MentionsOnly : ChannelNotifyLevel

    /** All messages notify while a watch is active. */
    data class All(
        val minutesLeft: Int?,
        /** True when an active watch overrides a muted buffer. */
        val overridesMute: Boolean,
    ) : ChannelNotifyLevel

    /**
     * Muted with no active watch; an active watch is reported as All instead.
     */
    data object Muted : ChannelNotifyLevel
}
