package io.github.renvimex.motd.service

/** Whether a channel's member list has been received in full. */
enum class RosterLoadState { LOADING, LOADED }
