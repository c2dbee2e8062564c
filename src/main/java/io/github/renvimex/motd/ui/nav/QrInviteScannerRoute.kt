package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** The invite QR scanner; a valid invite continues to [JoinInviteRoute]. */
@Serializable
data object QrInviteScannerRoute
