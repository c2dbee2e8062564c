package io.github.renvimex.motd.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject

class IrcForegroundService : Service() {
    @Inject lateinit var connectionManager: ConnectionManager
    @Inject lateinit var notifications: MotdNotifications
    @Inject lateinit var diagnostics: DiagnosticLogger

    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as IrcForegroundService_GeneratedInjector).injectIrcForegroundService(this)
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
