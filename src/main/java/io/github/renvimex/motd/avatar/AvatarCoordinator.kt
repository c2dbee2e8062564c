package io.github.renvimex.motd.avatar

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AvatarCoordinator @Inject constructor()
