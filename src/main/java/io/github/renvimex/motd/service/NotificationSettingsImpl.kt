package io.github.renvimex.motd.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class NotificationSettingsImpl @Inject constructor(
    private val scope: CoroutineScope,
    @ApplicationContext private val context: Context,
    private val clock: AppClock,
    private val notifications: MotdNotifications,
    private val bufferDao: BufferDao,
    private val networkDao: NetworkDao,
    private val diagnostics: DiagnosticLogger,
) : NotificationSettings by NotificationSettings.Noop
