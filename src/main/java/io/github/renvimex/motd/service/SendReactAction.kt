/*
 * Sends a reaction to one message in a buffer's IRC target. Removals go out as a tag message built
 * by reactionTagMessage, while any other kind uses the client's sendReact.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.irc.client.IrcClient

internal class SendReactAction(
    private val client: IrcClient,
    private val buffer: RoomEntity,
    private val msgid: String,
    private val emoji: String,
) {
    suspend operator fun invoke(kind: ReactionMutationKind) {
        if (kind == ReactionMutationKind.REMOVE) {
            client.send(
                reactionTagMessage(
                    target = buffer.ircTarget,
                    msgid = msgid,
                    emoji = emoji,
                    kind = kind,
                ),
            )
            // Returning here keeps a removal from also sending a react.
            return
        }
        client.sendReact(
            target = buffer.ircTarget,
            msgid = msgid,
            emoji = emoji,
        )
    }
}
