/*
 * Exposes the stored chat settings, reply config and content-preview config as state flows for the
 * chat settings screen. It applies edits as transforms passed to each store's update method.
 * Clearing the audio cache runs off the main thread and reports its result as a one-shot event
 * that the screen collects.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.audio.AudioCacheStore
import io.github.renvimex.motd.audio.VoicePrefs
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.avatar.AvatarPrefs
import io.github.renvimex.motd.data.prefs.ContentPreviewConfig
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.ReplyConfig
import io.github.renvimex.motd.data.prefs.ReplyPrefs
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ChatSettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val replyPrefs: ReplyPrefs,
    private val contentPreviewPrefs: ContentPreviewPrefs,
    private val voicePrefs: VoicePrefs,
    private val audioCacheStore: AudioCacheStore,
    private val avatarPrefs: AvatarPrefs,
    private val avatarController: AvatarController,
) : ViewModel() {
    /**
     * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
     * leaves, so a quick configuration change does not restart it. Default Settings() is shown
     * until the first stored value arrives.
     */
    val settings: StateFlow<Settings> = settingsRepository.settings.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Settings())
    val replyConfig: StateFlow<ReplyConfig> = replyPrefs.config.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ReplyConfig())
    val contentPreviewConfig: StateFlow<ContentPreviewConfig> =
        contentPreviewPrefs.config.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ContentPreviewConfig())

    /**
     * Buffered, so a result sent while no one collects waits in the queue. Through receiveAsFlow
     * each event reaches one collector only.
     */
    private val cacheEvents = Channel<AudioCacheClearEvent>(Channel.BUFFERED)
    internal val audioCacheEvents: Flow<AudioCacheClearEvent> = cacheEvents.receiveAsFlow()

    /**
     * Each update is launched in viewModelScope, so it continues if the screen leaves and is
     * cancelled with the view model.
     */
    fun updateSettings(transform: (Settings) -> Settings) = viewModelScope.launch { settingsRepository.update(transform) }

    fun updateReply(transform: (ReplyConfig) -> ReplyConfig) = viewModelScope.launch { replyPrefs.update(transform) }

    fun updatePreviews(transform: (ContentPreviewConfig) -> ContentPreviewConfig) = viewModelScope.launch { contentPreviewPrefs.update(transform) }

    fun clearAudioCache() = viewModelScope.launch {
        // Runs on the IO dispatcher. A thrown exception is treated like a false result, so both
        // end as FAILED.
        val cleared = withContext(Dispatchers.IO) { runCatching { audioCacheStore.clear() }.getOrDefault(false) }
        cacheEvents.send(if (cleared) AudioCacheClearEvent.CLEARED else AudioCacheClearEvent.FAILED)
    }
}
