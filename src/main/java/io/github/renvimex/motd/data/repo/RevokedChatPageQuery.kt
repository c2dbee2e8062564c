package io.github.renvimex.motd.data.repo

import java.util.concurrent.CancellationException

/** Cancellation raised when a chat page query no longer owns its slot. */
class RevokedChatPageQuery : CancellationException("Chat page query ownership was revoked")
