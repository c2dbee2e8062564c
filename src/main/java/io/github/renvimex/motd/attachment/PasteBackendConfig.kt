package io.github.renvimex.motd.attachment

import kotlinx.serialization.Serializable

@Serializable
data class PasteBackendConfig(val endpoint: String = "")
