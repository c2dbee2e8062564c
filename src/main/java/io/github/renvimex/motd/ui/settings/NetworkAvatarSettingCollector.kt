/*
 * Mirrors each emitted avatar setting into the view model's state, filling the avatar input with
 * the setting's URL when it is Set and with an empty string otherwise.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.avatar.SelfAvatarSetting

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkAvatarSettingCollector(
    private val viewModel: NetworkSettingsViewModel,
) : FlowCollector<SelfAvatarSetting> {
    override suspend fun emit(setting: SelfAvatarSetting) {
        val current = viewModel._state.value
        viewModel._state.value = current.copy(
            selfAvatar = setting,
            avatarInput = (setting as? SelfAvatarSetting.Set)?.url.orEmpty(),
        )
    }
}
