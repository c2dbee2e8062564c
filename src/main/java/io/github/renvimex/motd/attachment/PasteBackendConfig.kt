package io.github.renvimex.motd.attachment

import kotlinx.serialization.Serializable

/** A file host: its upload address and form field for the multipart hosts; SOJU and CUSTOM take theirs from the network and the config. */
enum class PasteBackend(val url: String = "", val field: String = "file", val fields: List<Pair<String, String>> = emptyList()) {
    SOJU,
    CUSTOM,
    CATBOX("https://catbox.moe/user/api.php", "fileToUpload", listOf("reqtype" to "fileupload")),
    LITTERBOX("https://litterbox.catbox.moe/resources/internals/api.php", "fileToUpload", listOf("reqtype" to "fileupload", "time" to "24h")),
    ZERO_X_ZERO("https://0x0.st"),
    UGUU("https://uguu.se/upload", "files[]"),
}

@Serializable
data class PasteBackendConfig(val endpoint: String = "", val backend: PasteBackend = PasteBackend.SOJU)
