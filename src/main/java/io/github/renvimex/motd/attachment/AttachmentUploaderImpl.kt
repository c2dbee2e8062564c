/*
 * Uploads over HttpURLConnection on the IO dispatcher, chosen by backend. A soju upload sends the
 * raw file to the FILEHOST endpoint from the network's ISUPPORT, authorized with its SASL
 * credentials. A custom server and the built-in hosts get a multipart form, the built-in hosts
 * with their own field names. Every connection comes from open, which uses the network's media
 * route when one exists, does not follow redirects and picks fixed-length streaming when the size
 * is known. delete works only for soju and custom uploads.
 */
package io.github.renvimex.motd.attachment

import android.content.Context
import android.util.Base64
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.audio.MediaRouteResolver
import io.github.renvimex.motd.service.ConnectionManager
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Singleton
class AttachmentUploaderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connectionManager: ConnectionManager,
    private val routeProvider: MediaRouteResolver,
) : AttachmentUploader {
    override fun upload(source: AttachmentSource, config: PasteBackendConfig, networkId: Long?): Flow<UploadProgress> = flow {
        val progress = flowTransferProgress(this)
        // One boundary per upload is used both for the computed body length and in the
        // Content-Type header, so the two must match.
        val boundary = "motd-" + UUID.randomUUID()
        val result = when (config.backend) {
            PasteBackend.SOJU -> {
                // Fails when there is no network id, no client for it, or no FILEHOST token.
                val endpoint = networkId?.let { connectionManager.clientFor(it)?.isupport?.get("soju.im/FILEHOST") }
                    ?: throw UploadException("Your bouncer does not offer file uploads.")
                // The OPTIONS probe only reads Accept-Post for a clearer 415 message; any failure
                // gives "".
                val acceptPost = runCatching { open(endpoint, networkId, "OPTIONS").run { getHeaderField("Accept-Post").orEmpty().also { disconnect() } } }.getOrDefault("")
                // soju takes the file bytes as the body, so the declared length is the source size
                // itself.
                val connection = open(endpoint, networkId, "POST", source.size).apply {
                    setRequestProperty("Content-Type", source.mimeType())
                    // Quotes in the name become underscores to keep the header quoted: a"b.png is
                    // sent as a_b.png.
                    setRequestProperty("Content-Disposition", "attachment; filename=\"${source.displayName().replace("\"", "_")}\"")
                    sojuAuthorization(networkId)?.let { setRequestProperty("Authorization", it) }
                }
                uploadSojuFileHostBody(connection, source, config, endpoint, acceptPost, progress)
            }
            PasteBackend.CUSTOM -> {
                if (config.endpoint.isBlank()) throw UploadException("The custom server is not set up.")
                // A custom server gets no extra fields and uses the default field name "file".
                uploadCustomBody(multipart(config.endpoint, networkId, boundary, source, emptyList()), source, config, emptyList(), boundary, progress)
            }
            else -> {
                val b = config.backend
                // UGUU answers JSON and the link is files[0].url; other hosts answer the link as
                // trimmed text. Either way it must start with "http".
                uploadMultipartBody(multipart(b.url, networkId, boundary, source, b.fields, b.field), source, config, b.field, b.fields, boundary, progress) { body, _ ->
                    val url = if (b == PasteBackend.UGUU) runCatching { JSONObject(body).getJSONArray("files").getJSONObject(0).getString("url") }.getOrNull() else body.trim()
                    if (url == null || !url.startsWith("http")) throw UploadException("The host answered no link.")
                    UploadProgress.Complete(source.record(config, url))
                }
            }
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    override suspend fun delete(record: UploadRecord, networkId: Long?) = withContext(Dispatchers.IO) {
        if (record.backend != PasteBackend.SOJU && record.backend != PasteBackend.CUSTOM) throw UploadException("This host does not delete uploads.")
        val connection = open(record.url, networkId, "DELETE")
        // Only soju gets an Authorization header; a custom server's DELETE is sent without one.
        if (record.backend == PasteBackend.SOJU) sojuAuthorization(networkId)?.let { connection.setRequestProperty("Authorization", it) }
        // The connection is closed whether the request succeeds or throws.
        try { sendDeleteRequest(null, connection) } finally { connection.disconnect() }
    }

    /** soju's FILEHOST takes the network's SASL credentials. */
    private fun sojuAuthorization(networkId: Long?): String? {
        // Returns null without a network, a client or a SASL user. A missing password is sent as
        // empty: user "a" with password "b" gives "Basic YTpi".
        val config = networkId?.let { connectionManager.clientFor(it)?.config } ?: return null
        val user = config.saslUser ?: return null
        return "Basic " + Base64.encodeToString("$user:${config.saslPassword.orEmpty()}".toByteArray(), Base64.NO_WRAP)
    }

    private suspend fun open(url: String, networkId: Long?, method: String, length: Long? = null): HttpURLConnection {
        val target = URL(url)
        // The network's media route opens the connection when one exists; otherwise it is a direct
        // connection.
        val connection = routeProvider.route(networkId)?.open(target) ?: target.openConnection() as HttpURLConnection
        return connection.apply {
            requestMethod = method
            // Redirects are not followed, so a 3xx reaches the caller as is.
            instanceFollowRedirects = false
            // 15 seconds to connect and 60 seconds for each read.
            connectTimeout = 15_000
            readTimeout = 60_000
            setRequestProperty("User-Agent", "motd")
            if (method == "POST") {
                doOutput = true
                // Fixed-length mode needs the exact byte count; without one the body is sent in 64
                // KiB chunks.
                if (length != null) setFixedLengthStreamingMode(length) else setChunkedStreamingMode(64 * 1024)
            }
        }
    }

    private suspend fun multipart(url: String, networkId: Long?, boundary: String, source: AttachmentSource, fields: List<Pair<String, String>>, fieldName: String = "file"): HttpURLConnection {
        // The length is the encoded fields, file header, file bytes and closing boundary added up.
        // With no fields, a 150-byte header, a 1000-byte file and a 40-byte ending it is 1190. An
        // unknown size gives null, which selects chunked mode.
        val length = source.size?.let { size ->
            fields.sumOf { (n, v) -> MultipartEncoding.field(boundary, n, v).size.toLong() } +
                MultipartEncoding.fileHeader(boundary, fieldName, source.displayName(), source.mimeType()).size + size + MultipartEncoding.ending(boundary).size
        }
        return open(url, networkId, "POST", length).apply { setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary") }
    }

    /**
     * Progress is reported as 0 first and then after each chunk, against source.size, which may be
     * null. The input is closed here; out is not.
     */
    internal suspend fun streamSource(source: AttachmentSource, config: PasteBackendConfig, out: OutputStream, progress: suspend (Long, Long?) -> Unit) {
        source.open(context).use { input ->
            val buffer = ByteArray(64 * 1024)
            var sent = 0L
            // Sets progress to zero before the first byte is read.
            progress(0, source.size)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                out.write(buffer, 0, n)
                sent += n
                progress(sent, source.size)
            }
        }
    }
}

/** A redirect is taken as the result only when it stays on the endpoint's own host. */
internal fun isCustomUploadRedirect(endpoint: String, location: String?): Boolean {
    // Returns false for a missing Location.
    location ?: return false
    val base = URL(endpoint)
    // A relative Location is resolved against the endpoint; one that cannot be parsed counts as no
    // redirect.
    val target = runCatching { URL(base, location) }.getOrNull() ?: return false
    return target.host.equals(base.host, ignoreCase = true) && target.protocol == base.protocol
}

/** The link: the first line of the body when it is an address, else the Location resolved against the endpoint. */
internal fun customResultUrl(endpoint: String, location: String?, body: String): String {
    body.lineSequence().map { it.trim() }.firstOrNull { it.isNotEmpty() }?.takeIf { it.startsWith("http://") || it.startsWith("https://") }?.let { return it }
    location?.takeIf { it.isNotBlank() }?.let { return URL(URL(endpoint), it).toString() }
    throw UploadException("The host answered no link.")
}

/**
 * A relative Location is resolved against the endpoint; an absolute one comes back unchanged.
 */
internal fun resolveSojuLocation(endpoint: String, location: String): String = URL(URL(endpoint), location).toString()

internal fun sojuUploadFailureMessage(responseCode: Int, body: String, acceptPost: String, mimeType: String): String = buildString {
    append("Upload failed (HTTP ").append(responseCode).append(")")
    // For a 415 with Accept-Post the message reads "Upload failed (HTTP 415): the bouncer takes
    // image/png, not text/plain"; otherwise any non-blank body is appended.
    if (responseCode == 415 && acceptPost.isNotBlank()) append(": the bouncer takes ").append(acceptPost).append(", not ").append(mimeType)
    else if (body.isNotBlank()) append(": ").append(body)
}

/** The body of a 2xx answer; any other status fails the upload. */
internal fun HttpURLConnection.response(): String {
    // Reading responseCode sends the request, so network failures surface here as IOException.
    val status = responseCode
    if (status !in 200..299) throw UploadException("Upload failed (HTTP $status)")
    // The whole body is read and decoded as UTF-8.
    return inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
}

/**
 * Reads the error stream for an error status, else the normal stream. It keeps the first 200
 * characters after trimming and returns "" on any failure.
 */
internal fun HttpURLConnection.readBodySnippet(): String =
    runCatching { (errorStream ?: inputStream)?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty().trim().take(200) }.getOrDefault("")
