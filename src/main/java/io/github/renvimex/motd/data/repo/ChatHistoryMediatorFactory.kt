package io.github.renvimex.motd.data.repo

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatHistoryMediatorFactory @Inject constructor()
