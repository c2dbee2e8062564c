/*
 * A no-argument click callback that passes the captured member's nick to onMemberClick.
 */
package io.github.renvimex.motd.ui.channelinfo

import io.github.renvimex.motd.data.db.MemberEntity

internal class ChannelInfoFadedMemberClick(
    private val onMemberClick: (String) -> Unit,
    private val member: MemberEntity,
) : Function0<Unit> {
    override fun invoke() {
        onMemberClick(member.nick)
    }
}
