package io.github.renvimex.motd.diagnostics

import java.io.OutputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface DiagnosticLogger {
    fun record(category: String, event: String, fields: () -> Map<String, Any?> = { emptyMap() })

    /** Whether records are kept; a logger that keeps none stays off. */
    val enabled: StateFlow<Boolean> get() = MutableStateFlow(false)

    fun setEnabled(enabled: Boolean) = Unit

    /** Writes the kept records to [output]. */
    suspend fun export(output: OutputStream) = Unit
}
