/*
 * A no-argument click callback that calls onMemberClick with the captured member's nick.
 */
package io.github.renvimex.motd.ui.channelinfo

import io.github.renvimex.motd.data.db.MemberEntity

internal class ChannelInfoMemberClick8(
    private val onMemberClick: (String) -> Unit,
    private val member: MemberEntity,
) : Function0<Unit> {
    override fun invoke() {
        onMemberClick(member.nick)
    }
}
