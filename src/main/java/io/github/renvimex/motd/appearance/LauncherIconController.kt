/*
 * Switches the launcher icon by enabling the activity alias of the chosen LauncherIcon and
 * disabling every other alias, with DONT_KILL_APP so the app keeps running.
 */
package io.github.renvimex.motd.appearance

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.LauncherIcon
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The enum name is lowercased with its first letter raised; an entry named CLASSIC gives
 * io.github.renvimex.motd.LauncherClassic.
 */
fun launcherAliasFqcn(icon: LauncherIcon): String =
    "io.github.renvimex.motd.Launcher" + icon.name.lowercase().replaceFirstChar { it.uppercase() }

@Singleton
class LauncherIconController @Inject constructor(@ApplicationContext private val context: Context) {
    fun apply(icon: LauncherIcon) {
        val pm = context.packageManager
        LauncherIcon.entries.forEach { candidate ->
            val state = if (candidate == icon) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            val component = ComponentName(context.packageName, launcherAliasFqcn(candidate))
            runCatching {
                // The setting is written only when it differs. A failure, such as an alias that
                // does not exist, is swallowed, so the remaining entries still get their state.
                if (pm.getComponentEnabledSetting(component) != state) pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP)
            }
        }
    }
}
