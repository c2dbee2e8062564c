package io.github.renvimex.motd.service

/** Publishes a certificate prompt for the connection. */
private class CertPromptAction(
    private val manager: ConnectionManagerImpl,
    private val id: Long,
    private val ex: CertUntrustedException,
) {
    /**
     * The prompt is tied to the connection id given at construction.
     */
    suspend operator fun invoke() = manager.publishCertPrompt(id, ex)
}
