/*
 * Contract with a start step and a suspending close request per buffer id.
 */
package io.github.renvimex.motd.service

interface ChannelCloseCoordinator {
    fun start()
    suspend fun requestClose(bufferId: Long)
}
