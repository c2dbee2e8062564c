package io.github.renvimex.motd.diagnostics

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Singleton
class FileDiagnosticLogger @Inject constructor(
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : DiagnosticLogger {
    override fun record(category: String, event: String, fields: () -> Map<String, Any?>) = Unit
}
