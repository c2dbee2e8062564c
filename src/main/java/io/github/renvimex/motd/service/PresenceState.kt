package io.github.renvimex.motd.service

/** Whether a query's peer is online, as MONITOR last reported it. */
enum class PresenceState { ONLINE, OFFLINE, UNKNOWN }
