package io.github.renvimex.motd.data.sync

interface ChatSoundPlayer
