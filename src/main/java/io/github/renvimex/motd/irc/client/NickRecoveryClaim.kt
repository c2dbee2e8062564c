/*
 * Exposes the guard's claim call as a no-argument Boolean function.
 */
package io.github.renvimex.motd.irc.client

internal class NickRecoveryClaim(
    private val guard: NickRecoveryGuard,
) : () -> Boolean {
    override fun invoke(): Boolean = guard.claim()
}
