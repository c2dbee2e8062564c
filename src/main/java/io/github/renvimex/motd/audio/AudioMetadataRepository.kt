package io.github.renvimex.motd.audio

interface AudioMetadataRepository
