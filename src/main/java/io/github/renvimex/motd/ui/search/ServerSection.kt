package io.github.renvimex.motd.ui.search

/** The server-search section as a value block: whether it is available and its current state. */
internal data class ServerSection(
    val available: Boolean = false,
    val state: ServerSearchState = ServerSearchState.Idle,
)
