package io.github.renvimex.motd.bouncer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BouncerServClient @Inject constructor()
