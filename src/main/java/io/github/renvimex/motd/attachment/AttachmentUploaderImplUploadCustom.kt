/*
 * Sends a multipart upload to a custom endpoint and turns the reply into a completed attachment
 * record. Form fields are written first, then a part named "file" whose bytes are streamed from
 * the source, then the closing boundary. The status is read only after the body stream is closed,
 * and only a 2xx reply or an approved 3xx redirect counts as success.
 */
package io.github.renvimex.motd.attachment

import java.net.HttpURLConnection
import kotlin.io.use

internal suspend fun AttachmentUploaderImpl.uploadCustomBody(
    connection: HttpURLConnection,
    source: AttachmentSource,
    config: PasteBackendConfig,
    fields: List<Pair<String, String>>,
    boundary: String,
    progress: suspend (Long, Long?) -> Unit,
): UploadProgress.Complete {
    // Closing the stream through use ends the request body, and that must happen before
    // responseCode is read below.
    connection.outputStream.use { out ->
        fields.forEach { (name, value) ->
            out.write(MultipartEncoding.field(boundary, name, value))
        }
        out.write(
            MultipartEncoding.fileHeader(
                boundary = boundary,
                fieldName = "file",
                fileName = source.displayName(),
                mime = source.mimeType(),
            ),
        )
        streamSource(source, config, out, progress)
        out.write(MultipartEncoding.ending(boundary))
    }
    val status = connection.responseCode
    val location = connection.getHeaderField("Location")
    // The body is read only for 2xx replies. An approved redirect passes an empty body, so
    // customResultUrl has only the endpoint and Location to work from.
    val body = if (status in 200..299) connection.response() else ""
    if (status !in 200..299 && status !in 300..399) {
        throw UploadException("Upload failed (HTTP $status)")
    }
    // For example, a 302 whose Location is rejected by isCustomUploadRedirect throws here, while a
    // 201 skips this check entirely.
    if (status in 300..399 && !isCustomUploadRedirect(config.endpoint, location)) {
        throw UploadException("Upload returned an unexpected redirect.")
    }
    return UploadProgress.Complete(
        source.record(
            config = config,
            resultUrl = customResultUrl(
                endpoint = config.endpoint,
                location = location,
                body = body,
            ),
        ),
    )
}
