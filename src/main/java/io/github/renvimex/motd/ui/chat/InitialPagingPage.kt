package io.github.renvimex.motd.ui.chat

/**
 * Module-internal enum of three constants, compared by identity and ordered by declaration.
 */
internal enum class InitialPagingPage {
    Pending,
    RowsAvailable,
    TerminalEmpty,
}
