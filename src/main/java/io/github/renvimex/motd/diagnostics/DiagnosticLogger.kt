package io.github.renvimex.motd.diagnostics

interface DiagnosticLogger {
    fun record(category: String, event: String, fields: () -> Map<String, Any?> = { emptyMap() })
}
