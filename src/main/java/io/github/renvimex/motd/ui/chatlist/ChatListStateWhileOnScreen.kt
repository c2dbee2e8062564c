package io.github.renvimex.motd.ui.chatlist

/**
 * Does nothing when value is false; when true, suspends for as long as the state flow keeps
 * emitting.
 */
class ChatListStateWhileOnScreen(private val model: ChatListViewModel) {
    suspend operator fun invoke(value: Boolean) {
        if (!value) return
        // Keeps the state flow collected without acting on its values.
        model.state.collect { }
    }
}
