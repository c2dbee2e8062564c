package io.github.renvimex.motd.audio

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioActivityTracker @Inject constructor()
