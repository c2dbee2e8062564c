/*
 * Exposes the controller's resetConversationAvatar as a suspending function value from Long to
 * ConversationAvatarOutcome.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.avatar.ConversationAvatarOutcome

private fun resetAvatarReference(controller: AvatarController): suspend (Long) -> ConversationAvatarOutcome = controller::resetConversationAvatar
