package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.prefs.Settings

/**
 * Message-display rules derived from the settings.
 */
data class MessageVisibilitySpec(
    val presenceMode: PresenceMode = PresenceMode.SMART,
    val showRedactedMessages: Boolean = true,
    val fools: Set<String> = emptySet(),
    val foolsMode: FoolsMode = FoolsMode.COLLAPSE,
    /** Whether otherwise hidden Fools rows are revealed. */
    val revealHiddenFools: Boolean = false,
    /** The global feed's filter: every message, or the mentions of the user only. */
    val feedMode: GlobalFeedMode = GlobalFeedMode.ALL,
) {
    /** True when [other] differs from this spec in [revealHiddenFools] at most. */
    fun samePolicyExceptHiddenReveal(other: MessageVisibilitySpec): Boolean = copy(revealHiddenFools = other.revealHiddenFools) == other

    /**
     * The factory never sets revealHiddenFools, so specs built from settings always start with
     * hidden Fools rows concealed; callers must copy() to reveal them.
     */
    companion object {
        /**
         * A non-null override replaces the stored presence mode for this spec only; null falls
         * back to settings.presenceMode.
         */
        fun from(settings: Settings, override: PresenceMode? = null): MessageVisibilitySpec =
            MessageVisibilitySpec(
                presenceMode = override ?: settings.presenceMode,
                showRedactedMessages = settings.showRedactedMessages,
                fools = settings.fools,
                foolsMode = settings.foolsMode,
            )
    }
}
