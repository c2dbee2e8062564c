/*
 * Reports whether the app may post notifications by combining two checks: the runtime permission
 * on Android 13 and later, and the app-level notification switch. The result is a StateFlow that
 * changes only when refresh re-reads both checks.
 */
package io.github.renvimex.motd.di

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class NotificationPermissionStatus @Inject constructor(@ApplicationContext private val context: Context) {
    private val state = MutableStateFlow(read())
    val granted: StateFlow<Boolean> = state.asStateFlow()

    /**
     * True on Android 13 or later whenever the combined state is false. It therefore also holds
     * when the permission is granted but notifications are switched off.
     */
    val needsRuntimeRequest: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !state.value

    fun refresh() {
        state.value = read()
    }

    private fun read(): Boolean {
        val runtime = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        // Below Android 13 the runtime check always passes, so only the notification switch
        // decides the result.
        return runtime && NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
