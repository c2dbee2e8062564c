package io.github.renvimex.motd.avatar

/** The avatar settings; their fields come with the avatars. */
class AvatarConfig
