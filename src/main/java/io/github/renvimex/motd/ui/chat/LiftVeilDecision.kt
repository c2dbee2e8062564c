/*
 * Decides from a (settled, unresolved) pair whether the entry veil lifts, always passing
 * initialPagingApplied as false.
 */
package io.github.renvimex.motd.ui.chat

internal class LiftVeilDecision {
    suspend operator fun invoke(pair: Pair<Boolean, Boolean>) = shouldLiftEntryVeil(
        initialPositionSettled = pair.first,
        entryUnresolved = pair.second,
        initialPagingApplied = false,
    )
}
