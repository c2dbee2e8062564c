package io.github.renvimex.motd.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalSocksProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val diagnostics: DiagnosticLogger,
)
