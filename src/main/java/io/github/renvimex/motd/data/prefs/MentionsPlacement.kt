package io.github.renvimex.motd.data.prefs

/** Where mentions show up. */
enum class MentionsPlacement { DRAWER, CHAT_LIST, FOLDER_TAB }
