package io.github.renvimex.motd.data.sync

/** The cues played when a chat's message goes out or comes in. */
interface ChatSoundPlayer {
    fun playIncoming(bufferId: Long)

    fun playOutgoing(bufferId: Long)
}
