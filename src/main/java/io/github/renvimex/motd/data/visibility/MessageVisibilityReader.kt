package io.github.renvimex.motd.data.visibility

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessageVisibilityReader @Inject constructor()
