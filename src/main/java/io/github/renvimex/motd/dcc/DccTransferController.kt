package io.github.renvimex.motd.dcc

import android.net.Uri
import io.github.renvimex.motd.data.db.DccTransferEntity
import kotlinx.coroutines.flow.Flow

/** DCC offers, ours and others', kept as transfers beside their timeline items; a transfer is accepted to a destination, rejected or removed. */
interface DccTransferController {
    fun observeAll(): Flow<List<DccTransferEntity>>

    /** Receives into [destinationUri]; a partial transfer accepted again to its partial file resumes where it stopped. */
    suspend fun accept(transferId: Long, destinationUri: Uri)

    suspend fun reject(transferId: Long)

    suspend fun remove(transferId: Long)

    /** Offers the file at [uri] to the query [bufferId]'s peer (DCC SEND) and sends it when the peer connects. */
    suspend fun sendFile(bufferId: Long, uri: Uri)
}
