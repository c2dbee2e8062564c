/*
 * Streams input to output in 8 KiB chunks until the stream ends or expectedBytes are copied,
 * saving progress through persistProgress.
 */
package io.github.renvimex.motd.dcc

import java.io.InputStream
import java.io.OutputStream

internal suspend fun DccTransferControllerImpl.sendBytes(
    input: InputStream,
    output: OutputStream,
    transferId: Long,
    expectedBytes: Long?,
) {
    val buffer = ByteArray(8192)
    var total = 0L
    var lastPersistedBytes = 0L
    while (true) {
        if (expectedBytes != null && total >= expectedBytes) break
        // Reads at most the bytes still owed: with 10000 expected and 8192 done, it reads 1808.
        val toRead = if (expectedBytes != null) minOf(buffer.size.toLong(), expectedBytes - total).toInt() else buffer.size
        val read = input.read(buffer, 0, toRead)
        if (read < 0) break
        output.write(buffer, 0, read)
        total += read
        // Persist progress every 256 KiB.
        if (total - lastPersistedBytes >= 262144L) {
            persistProgress(transferId, total)
            lastPersistedBytes = total
        }
        if (expectedBytes != null && total >= expectedBytes) break
    }
    output.flush()
    // Records the exact final total, including any tail under 256 KiB.
    persistProgress(transferId, total)
}
