package io.github.renvimex.motd.data.db

/**
 * The namespace a [RoomAliasEntity] lives in.
 */
enum class RoomAliasNamespace {
    /**
     * Constant names are stored as text and are also written literally into the DAO's SQL, so
     * renaming any of them changes stored data and queries.
     */
    CHANNEL,
    ACCOUNT,
    VERIFIED_NICK,
    PROVISIONAL_NICK,
    LEGACY_NAME,
}
