/*
 * Exposes the paste backend configuration as a flow and changes it through a transform.
 */
package io.github.renvimex.motd.attachment

import kotlinx.coroutines.flow.Flow

interface AttachmentPrefs {
    val config: Flow<PasteBackendConfig>

    suspend fun updateConfig(transform: (PasteBackendConfig) -> PasteBackendConfig)
}
