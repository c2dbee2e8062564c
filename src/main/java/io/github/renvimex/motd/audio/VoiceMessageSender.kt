package io.github.renvimex.motd.audio

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.attachment.AttachmentSource
import io.github.renvimex.motd.attachment.AttachmentUploader
import io.github.renvimex.motd.attachment.UploadProgress
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.SendAcceptance
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/** Seals a recorded voice message (when the settings ask), uploads it to the chosen host and sends its link to the chat. */
@Singleton
class VoiceMessageSender @Inject constructor(
    @ApplicationContext private val context: Context,
    private val uploader: AttachmentUploader,
    private val attachmentPrefs: AttachmentPrefs,
    private val crypto: VoiceCrypto,
    private val connectionManager: ConnectionManager,
    private val bufferDao: BufferDao,
) {
    suspend fun send(bufferId: Long, recording: File, config: VoiceConfig): SendAcceptance {
        val networkId = bufferDao.rawById(bufferId)?.networkId
        var upload = recording
        var fragment: String? = null
        if (config.encryption) {
            val sealed = crypto.encrypt(recording.readBytes())
            upload = File(recording.parentFile, recording.nameWithoutExtension + "-sealed.$VOICE_EXTENSION").apply { writeBytes(sealed.bytes) }
            fragment = sealed.fragment
        }
        try {
            val source = AttachmentSource.Document(Uri.fromFile(upload), "voice.$VOICE_EXTENSION", if (fragment != null) "application/octet-stream" else "audio/wav", upload.length())
            val record = uploader.upload(source, attachmentPrefs.config.first(), networkId).filterIsInstance<UploadProgress.Complete>().first().record
            return connectionManager.sendMessage(bufferId, record.url + fragment?.let { "#$it" }.orEmpty())
        } finally {
            if (upload !== recording) upload.delete()
        }
    }
}
