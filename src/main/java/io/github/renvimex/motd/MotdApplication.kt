/*
 * Starts the app's process-wide background work once Hilt has filled the injected fields. It
 * registers the visibility observer on the process lifecycle and starts the push-instance,
 * push-lifecycle, auto-away and AI execution coordinators. It keeps the launcher icon in step with
 * the appearance settings and schedules history pruning. The icon collector runs in the injected
 * application scope, so it lives as long as that scope rather than any screen.
 */
package io.github.renvimex.motd

import androidx.lifecycle.ProcessLifecycleOwner
import io.github.renvimex.motd.ai.AiExecutionCoordinator
import io.github.renvimex.motd.ai.AiLabsRepository
import io.github.renvimex.motd.appearance.LauncherIconController
import io.github.renvimex.motd.audio.AudioCacheStore
import io.github.renvimex.motd.audio.NetworkMediaHttp
import io.github.renvimex.motd.avatar.LocalAvatarStore
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.sync.HistoryPrunerImpl
import io.github.renvimex.motd.di.AppVisibilityImpl
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.push.PushInstanceCoordinator
import io.github.renvimex.motd.push.PushLifecycleCoordinator
import io.github.renvimex.motd.service.AutoAwayCoordinator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MotdApplication : Hilt_MotdApplication() {
    @Inject lateinit var pushInstanceCoordinator: PushInstanceCoordinator
    @Inject lateinit var pushLifecycleCoordinator: PushLifecycleCoordinator
    @Inject lateinit var autoAwayCoordinator: AutoAwayCoordinator
    @Inject lateinit var diagnosticLogger: DiagnosticLogger
    @Inject lateinit var appVisibility: AppVisibilityImpl
    @Inject lateinit var aiExecutionCoordinator: AiExecutionCoordinator
    @Inject lateinit var aiLabsRepository: AiLabsRepository
    @Inject lateinit var appearancePrefs: AppearancePrefs
    @Inject lateinit var launcherIconController: LauncherIconController
    @Inject lateinit var database: MotdDatabase
    @Inject lateinit var localAvatarStore: LocalAvatarStore
    @Inject lateinit var audioCacheStore: AudioCacheStore
    @Inject lateinit var networkMediaHttp: NetworkMediaHttp
    @Inject lateinit var historyPruner: HistoryPrunerImpl
    @Inject lateinit var applicationScope: CoroutineScope

    override fun onCreate() {
        // This call must stay first because the superclass onCreate performs the injection.
        // Reading any lateinit field before it would throw UninitializedPropertyAccessException.
        super.onCreate()
        // The observer is added to the process lifecycle, not an activity's, so it follows the app
        // as a whole moving between foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appVisibility)
        pushInstanceCoordinator.start()
        pushLifecycleCoordinator.start()
        autoAwayCoordinator.start()
        aiExecutionCoordinator.start()
        applicationScope.launch {
            // Each appearance config is mapped to its launcher icon and repeats are dropped. apply
            // therefore runs for the first value and then only when the icon setting itself
            // changes, not on other appearance edits.
            appearancePrefs.config.map { it.launcherIcon }.distinctUntilChanged().collect { launcherIconController.apply(it) }
        }
        historyPruner.schedule(null)
    }
}
