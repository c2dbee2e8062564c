/*
 * Exception that carries a rejected join outcome and uses the outcome's reason as its message.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.service.ChannelJoinOutcome

internal class JoinRejected(val outcome: ChannelJoinOutcome.Rejected) :
    Exception(outcome.reason)
