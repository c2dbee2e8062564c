package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InviteEndpointResolver @Inject constructor(
    private val connections: ConnectionManager,
    private val bouncerKinds: BouncerKindPrefs,
)
