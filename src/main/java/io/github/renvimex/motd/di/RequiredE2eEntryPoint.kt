package io.github.renvimex.motd.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.dcc.DccTransferController
import io.github.renvimex.motd.data.prefs.ChatSoundPrefs
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.dickord.DickordLabsPrefs
import io.github.renvimex.motd.gesture.GesturePrefs
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.NotificationSettings

/** What end-to-end tests reach in the app's own component. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RequiredE2eEntryPoint {
    fun connectionManager(): ConnectionManager

    fun database(): MotdDatabase

    fun settingsRepository(): SettingsRepository

    fun appearancePrefs(): AppearancePrefs

    fun contentPreviewPrefs(): ContentPreviewPrefs

    fun chatSoundPrefs(): ChatSoundPrefs

    fun notificationSettings(): NotificationSettings

    fun dccTransferController(): DccTransferController

    fun gesturePrefs(): GesturePrefs

    fun dickordLabsPrefs(): DickordLabsPrefs
    fun agentwirePrefs(): io.github.renvimex.motd.agentwire.AgentwirePrefs

    fun aiLabsCalls(): io.github.renvimex.motd.ui.settings.labs.AiLabsCalls
}
