package io.github.renvimex.motd.attachment

import kotlinx.coroutines.flow.FlowCollector

// Forwards each progress callback to the flow as a Transferring event.
internal fun flowTransferProgress(
    collector: FlowCollector<UploadProgress>,
): suspend (Long, Long?) -> Unit = { bytesSent, totalBytes ->
    collector.emit(UploadProgress.Transferring(bytesSent, totalBytes))
}
