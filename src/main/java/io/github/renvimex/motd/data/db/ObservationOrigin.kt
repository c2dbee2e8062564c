package io.github.renvimex.motd.data.db

/**
 * The four origins an observation can carry: live, push, history or local send.
 */
enum class ObservationOrigin {
    LIVE,
    PUSH,
    HISTORY,
    LOCAL_SEND,
}
