/*
 * Derives a message visibility spec from settings and mode, hiding presence lines unless
 * showPresence is true.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

/**
 * Only presenceMode is overridden by copy.
 */
internal suspend fun filterSpec(
    settings: Settings,
    showPresence: Boolean,
    mode: PresenceMode,
): MessageVisibilitySpec =
    MessageVisibilitySpec.from(settings, mode).let { if (showPresence) it else it.copy(presenceMode = PresenceMode.HIDDEN) }
