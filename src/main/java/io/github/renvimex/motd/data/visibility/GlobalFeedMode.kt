/*
 * Selects one of two modes for the global feed: ALL or MENTIONS.
 */
package io.github.renvimex.motd.data.visibility

enum class GlobalFeedMode {
    ALL,
    MENTIONS,
}
