package io.github.renvimex.motd.service

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TypingTracker @Inject constructor()
