/*
 * Pairs a member list with the roster-load state stored for bufferId.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.service.RosterLoadState

/**
 * The state is null when rosterStates has no entry for bufferId.
 */
internal suspend fun membersWithRoster(
    members: List<MemberEntity>,
    rosterStates: Map<Long, RosterLoadState>,
    bufferId: Long,
): Pair<List<MemberEntity>, RosterLoadState?> = members to rosterStates[bufferId]
