/*
 * Suspends until the chat list holds a buffer on network nid whose name matches target under the
 * identity rules, then returns its id.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import kotlinx.coroutines.flow.first

internal suspend fun submitLookup(
    viewModel: ChatViewModel,
    nid: Long,
    rules: IrcIdentityRules,
    target: String,
): Long =
    io.github.renvimex.motd.ui.chat
        .SubmitLookupFlow(
            viewModel.bufferRepository.observeChatList(),
            nid,
            rules,
            target,
        ).first()
