package io.github.renvimex.motd.audio

interface VoiceRecorder
