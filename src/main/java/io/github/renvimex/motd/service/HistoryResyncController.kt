package io.github.renvimex.motd.service

interface HistoryResyncController
