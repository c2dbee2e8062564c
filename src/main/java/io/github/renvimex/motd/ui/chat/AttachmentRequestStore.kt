package io.github.renvimex.motd.ui.chat

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AttachmentRequestStore @Inject constructor()
