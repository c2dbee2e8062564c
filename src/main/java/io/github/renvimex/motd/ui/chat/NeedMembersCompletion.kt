/*
 * Suspend action that calls onNeedMembers once per run, only when needsMemberCompletion was true
 * at construction, and otherwise does nothing.
 */
package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.CoroutineScope

internal class NeedMembersCompletion(
    private val needsMemberCompletion: Boolean,
    private val onNeedMembers: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (needsMemberCompletion) {
            onNeedMembers()
        }
    }
}
