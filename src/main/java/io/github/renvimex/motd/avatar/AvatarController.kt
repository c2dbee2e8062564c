package io.github.renvimex.motd.avatar

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.attachment.AttachmentSource
import io.github.renvimex.motd.attachment.AttachmentUploader
import io.github.renvimex.motd.attachment.UploadProgress
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.repo.BufferRepository
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AvatarController @Inject constructor(
    private val connections: ConnectionManager,
    private val buffers: BufferRepository,
    private val local: LocalAvatarStore,
    private val uploader: AttachmentUploader,
    private val attachmentPrefs: AttachmentPrefs,
    @ApplicationContext private val context: Context,
) {
    /** Self avatars go out as IRCv3 metadata (the `avatar` key), where the session has draft/metadata-2. */
    fun publishingAvailable(networkId: Long): Boolean = connections.clientFor(networkId)?.hasCap("draft/metadata-2") == true

    /** Publishes [url] as the network's avatar, or clears it with null; false when the session cannot. */
    suspend fun publishSelfAvatar(networkId: Long, url: String?): Boolean {
        val client = connections.clientFor(networkId)?.takeIf { publishingAvailable(networkId) } ?: return false
        return runCatching { client.send(IrcMessage("METADATA", listOfNotNull("*", "SET", "avatar", url))) }.isSuccess
    }

    /** Shows the image at [url] as the conversation's avatar on this device; a link that is no https URL is refused. */
    suspend fun setConversationAvatarUrl(bufferId: Long, url: String): ConversationAvatarOutcome {
        val approved = validateAvatarUrl(url) ?: return ConversationAvatarOutcome.Invalid
        return if (buffers.setAvatarOverride(bufferId, approved)) ConversationAvatarOutcome.LocalOnly else ConversationAvatarOutcome.Failed
    }

    /** Shows a copy of the image file at [uri] as the conversation's avatar on this device. */
    suspend fun setConversationAvatarFile(bufferId: Long, uri: Uri): ConversationAvatarOutcome {
        val model = local.import(bufferId, uri) ?: return ConversationAvatarOutcome.Invalid
        val previous = buffers.observeBuffer(bufferId).first()?.avatarOverrideModel
        if (!buffers.setAvatarOverride(bufferId, model)) return ConversationAvatarOutcome.Failed.also { local.delete(model) }
        if (previous != model) local.delete(previous)
        return ConversationAvatarOutcome.LocalOnly
    }

    /** Uploads the image at [uri] to the upload host, shows its link as the conversation's avatar and shares it. */
    suspend fun uploadConversationAvatar(bufferId: Long, uri: Uri): ConversationAvatarOutcome {
        val room = buffers.observeBuffer(bufferId).first() ?: return ConversationAvatarOutcome.Failed
        val done = runCatching {
            uploader.upload(AttachmentSource.document(context, uri), attachmentPrefs.config.first(), room.networkId).filterIsInstance<UploadProgress.Complete>().first()
        }.getOrNull() ?: return ConversationAvatarOutcome.Failed
        if (!buffers.setAvatarOverride(bufferId, done.record.url)) return ConversationAvatarOutcome.Failed
        local.delete(room.avatarOverrideModel)
        return shareConversationAvatar(bufferId).takeIf { it != ConversationAvatarOutcome.Failed } ?: ConversationAvatarOutcome.LocalOnly
    }

    /**
     * Shares the conversation's avatar link with others as the channel's `avatar` metadata (an operator's request, which the
     * server may refuse); a local file cannot be shared.
     */
    suspend fun shareConversationAvatar(bufferId: Long): ConversationAvatarOutcome {
        val room = buffers.observeBuffer(bufferId).first() ?: return ConversationAvatarOutcome.Failed
        val url = room.avatarOverrideModel?.takeIf { !it.startsWith("file://") } ?: return ConversationAvatarOutcome.Invalid
        val client = connections.clientFor(room.networkId)?.takeIf { room.type == BufferType.CHANNEL && publishingAvailable(room.networkId) }
            ?: return ConversationAvatarOutcome.Failed
        return if (runCatching { client.send(IrcMessage("METADATA", listOf(room.name, "SET", "avatar", url))) }.isSuccess) ConversationAvatarOutcome.RequestSent
        else ConversationAvatarOutcome.Failed
    }

    suspend fun resetConversationAvatar(bufferId: Long): ConversationAvatarOutcome {
        val previous = buffers.observeBuffer(bufferId).first()?.avatarOverrideModel
        if (!buffers.setAvatarOverride(bufferId, "")) return ConversationAvatarOutcome.Failed
        local.delete(previous)
        return ConversationAvatarOutcome.LocalReset
    }
}
