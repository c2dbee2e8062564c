/*
 * Uploads the raw file bytes as the whole request body to a soju file host, with no multipart
 * framing. The only success case is 201 Created with a non-blank Location, which is resolved
 * against the given endpoint. The resulting record stores that endpoint in place of the configured
 * one.
 */
package io.github.renvimex.motd.attachment

import java.net.HttpURLConnection
import kotlin.io.use

internal suspend fun AttachmentUploaderImpl.uploadSojuFileHostBody(
    connection: HttpURLConnection,
    source: AttachmentSource,
    config: PasteBackendConfig,
    endpoint: String,
    acceptPost: String,
    progress: suspend (Long, Long?) -> Unit,
): UploadProgress.Complete {
    connection.outputStream.use { out ->
        streamSource(source, config, out, progress)
    }
    val status = connection.responseCode
    val location = connection.getHeaderField("Location")
    // A 200 reply, or a 201 without a Location header, falls through to the failure path below.
    if (status == HttpURLConnection.HTTP_CREATED && !location.isNullOrBlank()) {
        return UploadProgress.Complete(
            source.record(
                config = config.copy(endpoint = endpoint),
                resultUrl = resolveSojuLocation(endpoint, location),
            ),
        )
    }
    val body = connection.readBodySnippet()
    // The message is built from the status, a snippet of the body, acceptPost and the source MIME
    // type.
    throw UploadException(
        sojuUploadFailureMessage(
            responseCode = status,
            body = body,
            acceptPost = acceptPost,
            mimeType = source.mimeType(),
        ),
    )
}
