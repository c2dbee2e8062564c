package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.ComposerDraftEntity
import io.github.renvimex.motd.data.db.MotdDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

internal fun mergeRejectedReply(existing: String?, rejected: String): String =
    if (existing.isNullOrBlank()) rejected else "$existing\n$rejected"

/**
 * Returns null when the retried text is not the whole draft or its last line; "" when it was the
 * whole draft.
 */
internal fun withoutRetriedReply(existing: String?, retried: String): String? =
    when {
        existing == null -> null
        existing == retried -> ""
        existing.endsWith("\n$retried") -> existing.removeSuffix("\n$retried")
        else -> null
    }

@Singleton
class ComposerDraftStore @Inject constructor(
    private val db: MotdDatabase,
) {
    /** A reply that could not be sent joins the chat's draft as its last line. */
    suspend fun keepRejectedReply(bufferId: Long, text: String) {
        val existing = db.composerDraftDao().byRoom(bufferId)
        db.composerDraftDao().upsert(ComposerDraftEntity(bufferId, mergeRejectedReply(existing?.text, text), existing?.replyToEventId, System.currentTimeMillis()))
    }

    /** The chat's draft; `hydrated` once the stored one has been read. */
    internal fun observe(bufferId: Long): Flow<ComposerDraftState> =
        db.composerDraftDao().observe(bufferId).map { ComposerDraftState(it?.text.orEmpty(), true, it?.updatedAt ?: 0L) }

    internal suspend fun replyTo(bufferId: Long): Long? = db.composerDraftDao().byRoom(bufferId)?.replyToEventId

    /** Keeps [text] and the message it replies to; an empty draft with no reply is removed. */
    internal suspend fun save(bufferId: Long, text: String, replyToEventId: Long?) {
        if (text.isEmpty() && replyToEventId == null) db.composerDraftDao().delete(bufferId)
        else db.composerDraftDao().upsert(ComposerDraftEntity(bufferId, text, replyToEventId, System.currentTimeMillis()))
    }
}
