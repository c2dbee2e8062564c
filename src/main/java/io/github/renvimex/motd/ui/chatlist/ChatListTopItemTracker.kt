package io.github.renvimex.motd.ui.chatlist

/** Holds the last seen top-row key. */
internal class ChatListTopItemTracker(var key: Any?)
