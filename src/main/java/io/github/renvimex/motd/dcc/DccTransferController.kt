package io.github.renvimex.motd.dcc

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DccTransferController @Inject constructor()
