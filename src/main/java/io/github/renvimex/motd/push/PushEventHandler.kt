package io.github.renvimex.motd.push

import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.service.IrcEventSink
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PushEventHandler @Inject constructor(
    private val eventSink: IrcEventSink,
    private val diagnostics: DiagnosticLogger,
)
