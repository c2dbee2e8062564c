package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.StateFlow

interface ConnectionManager {
    val connectionStates: StateFlow<Map<Long, IrcClientState>>

    suspend fun connect(networkId: Long)

    /** Certificates waiting for the user's decision, oldest first. */
    val certPrompts: StateFlow<List<CertPrompt>>

    /** Pins the prompt's certificate for its host and port and connects again. */
    suspend fun trustCert(prompt: CertPrompt)

    fun dismissCertPrompt(prompt: CertPrompt)
}
