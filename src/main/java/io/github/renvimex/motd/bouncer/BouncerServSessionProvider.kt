/*
 * Supplies a session for a root network id, or null if none.
 */
package io.github.renvimex.motd.bouncer

interface BouncerServSessionProvider {
    suspend fun session(rootNetworkId: Long): BouncerServSession?
}
