package io.github.renvimex.motd.data.db

/** Where a row's serverTime came from: the server-time tag or the local clock. */
enum class TimeProvenance { SERVER_TAG, LOCAL_CLOCK }
