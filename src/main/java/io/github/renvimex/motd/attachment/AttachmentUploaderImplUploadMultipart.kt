/*
 * Writes a multipart body whose file part uses a field name chosen by the caller, then passes the
 * response text and the connection to the caller's parse function. This function checks no status
 * itself, so interpreting the reply is left to parse.
 */
package io.github.renvimex.motd.attachment

import java.net.HttpURLConnection
import kotlin.io.use

internal suspend fun AttachmentUploaderImpl.uploadMultipartBody(
    connection: HttpURLConnection,
    source: AttachmentSource,
    config: PasteBackendConfig,
    fieldName: String,
    fields: List<Pair<String, String>>,
    boundary: String,
    progress: suspend (Long, Long?) -> Unit,
    parse: (String, HttpURLConnection) -> UploadProgress.Complete,
): UploadProgress.Complete {
    connection.outputStream.use { out ->
        fields.forEach { (name, value) ->
            out.write(MultipartEncoding.field(boundary, name, value))
        }
        out.write(
            MultipartEncoding.fileHeader(
                boundary = boundary,
                fieldName = fieldName,
                fileName = source.displayName(),
                mime = source.mimeType(),
            ),
        )
        streamSource(source, config, out, progress)
        // The ending starts with CRLF, which closes the streamed file content before the final
        // boundary.
        out.write(MultipartEncoding.ending(boundary))
    }
    return parse(connection.response(), connection)
}
