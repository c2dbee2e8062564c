package io.github.renvimex.motd.ui.share

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PendingShareStore @Inject constructor()
