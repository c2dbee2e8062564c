/*
 * Closed set of identity kinds a folder can stand for.
 */
package io.github.renvimex.motd.data.db

enum class FolderIdentityKind {
    CHANNEL,
    ACCOUNT,
    NICK,
}
