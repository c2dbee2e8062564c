package io.github.renvimex.motd.audio

import kotlinx.coroutines.flow.StateFlow

interface AudioMetadataRepository {
    /** The length of the audio at [url] (a voice message opened with the key in its link), fetched along [networkId]'s media route; null until known. */
    fun durationMs(url: String, networkId: Long?): StateFlow<Long?>
}
