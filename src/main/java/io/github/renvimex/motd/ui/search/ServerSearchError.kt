package io.github.renvimex.motd.ui.search

/** Why a server search pass failed. */
enum class ServerSearchError { REJECTED, UNAVAILABLE }
