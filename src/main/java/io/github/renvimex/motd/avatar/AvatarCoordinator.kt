package io.github.renvimex.motd.avatar

import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import javax.inject.Inject
import javax.inject.Singleton

/** The IRC side of others' avatars: a session with draft/metadata-2 subscribes to the `avatar` key, and what the server reports is kept. */
@Singleton
class AvatarCoordinator @Inject constructor(
    private val store: AvatarStore,
) {
    suspend fun onReady(client: IrcClient) {
        if (client.hasCap("draft/metadata-2")) runCatching { client.send(IrcMessage("METADATA", listOf("*", "SUB", "avatar"))) }
    }

    /** `METADATA <target> avatar <visibility> [value]`, or its numeric 761 `<me> <target> avatar <visibility> <value>`. */
    fun onEvent(networkId: Long, event: IrcEvent) {
        val m = (event as? IrcEvent.Raw)?.message ?: return
        val p = when (m.command) {
            "METADATA" -> m.params
            "761" -> m.params.drop(1)
            else -> return
        }
        val target = p.getOrNull(0)?.takeIf { it != "*" && !it.startsWith('#') } ?: return
        if (p.getOrNull(1) != "avatar") return
        store.put(networkId, target, null, p.getOrNull(3)?.let(::validateAvatarUrl))
    }
}
