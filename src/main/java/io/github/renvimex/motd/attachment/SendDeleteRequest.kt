/*
 * Writes an optional body to an already-open connection, then throws UploadException for any
 * response outside the 2xx range.
 */
package io.github.renvimex.motd.attachment

import java.net.HttpURLConnection

internal suspend fun sendDeleteRequest(payload: ByteArray?, connection: HttpURLConnection) {
    // A null payload writes no body.
    payload?.let { bytes ->
        connection.outputStream.use { output -> output.write(bytes) }
    }
    val responseCode = connection.responseCode
    // The range check lets 204 pass, while 404 throws.
    if (responseCode !in 200..299) {
        throw UploadException("Delete failed (HTTP ${connection.responseCode})")
    }
}
