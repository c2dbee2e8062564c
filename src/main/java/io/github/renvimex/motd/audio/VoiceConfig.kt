package io.github.renvimex.motd.audio

/** The voice message settings; their fields come with the voice recorder. */
class VoiceConfig
