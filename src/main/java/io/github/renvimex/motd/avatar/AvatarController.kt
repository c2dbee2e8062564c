package io.github.renvimex.motd.avatar

import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AvatarController @Inject constructor(
    private val connections: ConnectionManager,
    private val buffers: BufferRepository,
) {
    /** Self avatars go out as IRCv3 metadata (the `avatar` key), where the session has draft/metadata-2. */
    fun publishingAvailable(networkId: Long): Boolean = connections.clientFor(networkId)?.hasCap("draft/metadata-2") == true

    /** Publishes [url] as the network's avatar, or clears it with null; false when the session cannot. */
    suspend fun publishSelfAvatar(networkId: Long, url: String?): Boolean {
        val client = connections.clientFor(networkId)?.takeIf { publishingAvailable(networkId) } ?: return false
        return runCatching { client.send(IrcMessage("METADATA", listOfNotNull("*", "SET", "avatar", url))) }.isSuccess
    }

    /** Shows the image at [url] as the conversation's avatar on this device; a link that is no https URL is refused. */
    suspend fun setConversationAvatarUrl(bufferId: Long, url: String): ConversationAvatarOutcome {
        val approved = validateAvatarUrl(url) ?: return ConversationAvatarOutcome.Invalid
        return if (buffers.setAvatarOverride(bufferId, approved)) ConversationAvatarOutcome.LocalOnly else ConversationAvatarOutcome.Failed
    }

    suspend fun resetConversationAvatar(bufferId: Long): ConversationAvatarOutcome =
        if (buffers.setAvatarOverride(bufferId, "")) ConversationAvatarOutcome.LocalReset else ConversationAvatarOutcome.Failed
}
