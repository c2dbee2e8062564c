package io.github.renvimex.motd.avatar

/** The avatar the user publishes on a network: left alone, cleared, or set to a link. */
sealed interface SelfAvatarSetting {
    data object Unmanaged : SelfAvatarSetting
    data object Cleared : SelfAvatarSetting
    data class Set(val url: String) : SelfAvatarSetting
}
