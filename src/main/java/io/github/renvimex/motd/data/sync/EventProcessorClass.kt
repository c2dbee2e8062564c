package io.github.renvimex.motd.data.sync

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventProcessor @Inject constructor()
