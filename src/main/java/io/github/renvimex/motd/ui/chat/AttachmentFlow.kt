/*
 * Models the attachment UI as a closed set of states: four stateless singletons, plus Confirm,
 * which alone carries data.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.attachment.AttachmentSource
import io.github.renvimex.motd.attachment.PasteBackendConfig

sealed interface AttachmentFlow {
    data object Idle : AttachmentFlow

    data object Sources : AttachmentFlow

    data object Photos : AttachmentFlow

    /**
     * Keeps the chosen source, the draft-replacement choice and the backend config together.
     */
    data class Confirm(
        val source: AttachmentSource,
        val replaceDraft: Boolean,
        val config: PasteBackendConfig,
    ) : AttachmentFlow

    data object EditText : AttachmentFlow
}
