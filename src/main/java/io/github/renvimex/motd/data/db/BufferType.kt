/*
 * Three buffer kinds; ChatFolderDao filters pending assignments by them as chatType.
 */
package io.github.renvimex.motd.data.db

enum class BufferType {
    CHANNEL,
    QUERY,
    SERVER,
}
