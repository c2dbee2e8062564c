package io.github.renvimex.motd.avatar

enum class ConversationAvatarOutcome { LocalOnly, Shared, RequestSent, LocalReset, SharedCleared, Invalid, Failed }
