package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.avatar.SelfAvatarSetting
import io.github.renvimex.motd.bouncer.ZncLoginForm
import io.github.renvimex.motd.bouncer.parseZncLogin
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.ui.onboarding.AuthForm
import io.github.renvimex.motd.ui.onboarding.ServerForm

/**
 * UI state (and editable form) for the network settings screen.
 */
data class NetworkSettingsUiState(
    val loaded: Boolean = false,
    val entity: NetworkEntity? = null,
    val storedMessages: Long? = null,
    val syncEstimates: Map<HistorySyncDepth, Long> = emptyMap(),
    val historySyncRunning: Boolean = false,
    val displayName: String = "",
    val wsUrl: String = "",
    val obfsMode: ObfsMode = ObfsMode.NONE,
    val proxyHost: String = "",
    val proxyPort: String = "",
    val obfsLink: String = "",
    val server: ServerForm = ServerForm(),
    val auth: AuthForm = AuthForm(),
    val initialAwayMessage: String = "",
    // Native bouncer (ZNC) login, used instead of [auth] when [isZnc] is set.
    val isZnc: Boolean = false,
    val zncLogin: ZncLoginForm = ZncLoginForm(),
    val connState: IrcClientState = IrcClientState.Disconnected,
    val autoConnect: Boolean = true,
    /** Parent network display name. */
    val parentName: String? = null,
    val pendingBouncerIdentityChange: BouncerIdentityChange? = null,
    val selfAvatar: SelfAvatarSetting = SelfAvatarSetting.Unmanaged,
    val avatarInput: String = "",
    val avatarPublishingAvailable: Boolean = false,
    val avatarPublishError: Boolean = false,
) {
    /**
     * The link is only validated in EMBEDDED_REALITY mode; in any other mode this is null, which
     * isValid treats as no error.
     */
    val vlessLinkError: String?
        get() = if (obfsMode == ObfsMode.EMBEDDED_REALITY) vlessLinkValidationError(obfsLink) else null

    /**
     * True iff any editable field differs from the persisted entity; false
     * while no entity is loaded.
     */
    val hasUnsavedChanges: Boolean
        get() {
            val e = entity ?: return false
            // A blank display name falls back to the stored name, so clearing the field, e.g. to "
            // ", counts as no change.
            val name = displayName.trim().ifBlank { null } ?: e.name
            if (name != e.name) return true
            // Blank and null are treated alike on both sides, so an empty field matches a null
            // stored URL.
            if (wsUrl.trim().ifBlank { null } != e.wsUrl?.trim()?.ifBlank { null }) return true
            if (obfsMode != (e.obfsMode ?: ObfsMode.NONE)) return true
            if (obfsMode == ObfsMode.SOCKS5) {
                val host = proxyHost.trim().ifBlank { null }
                // A non-numeric port parses to null and so matches a null stored port, while
                // "1080" matches a stored 1080.
                if (host != e.proxyHost?.trim()?.ifBlank { null } ||
                    proxyPort.toIntOrNull() != e.proxyPort
                ) {
                    return true
                }
            }
            if (obfsMode == ObfsMode.EMBEDDED_REALITY &&
                obfsLink.trim().ifBlank { null } != e.obfsLink?.trim()?.ifBlank { null }
            ) {
                return true
            }
            if (server != e.toServerForm()) return true
            val away = initialAwayMessage.trim().ifBlank { null }
            if (away != e.initialAwayMessage?.trim()?.ifBlank { null }) return true
            if (isZnc) {
                // Stored SASL credentials, with null turned into empty strings, are parsed back
                // into a ZNC form so the whole form can be compared by equality.
                if (zncLogin != parseZncLogin(e.saslUser.orEmpty(), e.saslPassword.orEmpty())) return true
            } else if (auth != e.toAuthForm()) {
                return true
            }
            // Reached only when every earlier field matches.
            return autoConnect != e.autoConnect
        }

    val initialAwayValid: Boolean get() = initialAwayValidationError(initialAwayMessage) == null

    val isValid: Boolean
        get() = server.isValid &&
            (if (isZnc) zncLogin.isValid else auth.isValid) &&
            vlessLinkError == null &&
            initialAwayValid

    /**
     * An unchanged valid form cannot be saved, and neither can a changed invalid one.
     */
    val canSave: Boolean get() = isValid && hasUnsavedChanges
}
